package android.arch.lifecycle;

/**
 * Stand-in for the architecture components' ViewModel under its minified name: a() is onCleared.
 */
public abstract class r extends ViewModel {

    protected void a() {
    }

    @Override
    protected void onCleared() {
        a();
    }
}
