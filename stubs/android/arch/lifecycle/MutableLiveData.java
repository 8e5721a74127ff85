package android.arch.lifecycle;

/**
 * Stand-in for the architecture components' MutableLiveData (an AAR): setValue sets it on the main
 * thread, postValue posts it from any thread.
 */
public class MutableLiveData<T> extends LiveData<T> {
    @Override
    public void setValue(final T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(final T value) {
        super.postValue(value);
    }
}
