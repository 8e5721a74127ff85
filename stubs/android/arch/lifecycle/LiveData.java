package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the architecture components' LiveData (an AAR): observe(owner, observer) delivers
 * the latest value while the owner is started or resumed, and drops the observer when the owner is
 * destroyed. Values are set on the main thread.
 */
public abstract class LiveData<T> {
    private final List<Binding> bindings = new ArrayList<>();
    private T value;
    private int version = 0;

    public void observe(final LifecycleOwner owner, final Observer<? super T> observer) {
        final Lifecycle lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
            return;
        }
        final Binding binding = new Binding(lifecycle, observer);
        bindings.add(binding);
        lifecycle.addObserver(binding);
        binding.deliver();
    }

    /**
     * Nothing here or in observe checks the thread, and each postValue runs on its own; the
     * library asserts the main thread in both and keeps only the latest pending posted value.
     */
    protected void setValue(final T newValue) {
        value = newValue;
        version++;
        for (final Binding binding : new ArrayList<>(bindings)) {
            binding.deliver();
        }
    }

    protected void postValue(final T newValue) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(newValue));
    }

    private final class Binding implements GenericLifecycleObserver {
        final Lifecycle lifecycle;
        final Observer<? super T> observer;
        int seen = 0;

        Binding(final Lifecycle lifecycle, final Observer<? super T> observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(final LifecycleOwner source, final Lifecycle.Event event) {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                bindings.remove(this);
                lifecycle.removeObserver(this);
            } else {
                deliver();
            }
        }

        void deliver() {
            if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED) && seen < version) {
                seen = version;
                observer.onChanged(value);
            }
        }
    }
}
