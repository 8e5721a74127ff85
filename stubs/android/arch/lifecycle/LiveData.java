package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the architecture components' LiveData: observe/a(owner, observer) delivers the
 * latest value while the owner is started or resumed, and drops the observer when the owner is
 * destroyed. Values are set on the main thread.
 */
public abstract class LiveData<T> {

    private final List<Binding> bindings = new ArrayList<>();
    private T value;
    private int version = 0;

    public void observe(final h owner, final n<? super T> observer) {
        a(owner, observer);
    }

    public void a(final h owner, final n<? super T> observer) {
        final e lifecycle = owner.e();
        if (lifecycle.state == e.DESTROYED) {
            return;
        }
        final Binding binding = new Binding(lifecycle, observer);
        bindings.add(binding);
        lifecycle.addListener(binding);
        binding.onStateChanged(lifecycle.state);
    }

    void setValue(final T newValue) {
        value = newValue;
        version++;
        for (final Binding binding : new ArrayList<>(bindings)) {
            binding.deliver();
        }
    }

    void postValue(final T newValue) {
        new Handler(Looper.getMainLooper()).post(() -> setValue(newValue));
    }

    private final class Binding implements e.Listener {
        final e lifecycle;
        final n<? super T> observer;
        int seen = 0;

        Binding(final e lifecycle, final n<? super T> observer) {
            this.lifecycle = lifecycle;
            this.observer = observer;
        }

        @Override
        public void onStateChanged(final int state) {
            if (state == e.DESTROYED) {
                bindings.remove(this);
                lifecycle.removeListener(this);
            } else {
                deliver();
            }
        }

        void deliver() {
            if (lifecycle.state >= e.STARTED && seen < version) {
                seen = version;
                observer.a(value);
            }
        }
    }
}
