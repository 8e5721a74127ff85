package android.arch.lifecycle;

/**
 * Stand-in for the architecture components' ViewModel: onCleared runs once when its fragment goes
 * for good.
 */
public abstract class ViewModel {

    protected void onCleared() {
    }
}
