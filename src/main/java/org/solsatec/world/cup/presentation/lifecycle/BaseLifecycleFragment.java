/*
 * Fragment base class that gives each created view its own LifecycleOwner, driven by the
 * fragment's callbacks, so observers registered on it follow the view's lifetime rather than the
 * fragment's. onViewCreated builds the owner and sends ON_CREATE; start, resume, pause and stop
 * forward the matching events, and onDestroyView sends ON_DESTROY and drops the owner. onStart and
 * onStop are final, and subclasses overriding the other callbacks must call super to keep the
 * events flowing.
 */
package org.solsatec.world.cup.presentation.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseLifecycleFragment extends Fragment {

    public final String tag = getClass().getSimpleName();
    public Context context;

    protected LifecycleOwnerImpl lifecycleOwner;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        return super.onCreateView(layoutinflater, viewgroup, bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // A new owner is created for each view. Events that arrive before this point or after
        // onDestroyView reach a null owner and are dropped.
        lifecycleOwner = new LifecycleOwnerImpl();
        dispatchLifecycleEvent(lifecycleOwner, Lifecycle.Event.ON_CREATE);
    }

    @Override
    public final void onStart() {
        super.onStart();
        dispatchLifecycleEvent(lifecycleOwner, Lifecycle.Event.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchLifecycleEvent(lifecycleOwner, Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onPause() {
        // Pause and stop dispatch before super, while create, start and resume dispatch after it,
        // so observers leave a state before the fragment does.
        dispatchLifecycleEvent(lifecycleOwner, Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    public final void onStop() {
        dispatchLifecycleEvent(lifecycleOwner, Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // ON_DESTROY is sent before the owner is nulled; the next onViewCreated builds a fresh
        // owner and registry.
        dispatchLifecycleEvent(lifecycleOwner, Lifecycle.Event.ON_DESTROY);
        lifecycleOwner = null;
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        // Drops the Context that was stored in onAttach.
        context = null;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Events are ignored while no view owner exists.
     */
    private static void dispatchLifecycleEvent(LifecycleOwnerImpl lifecycleOwner, Lifecycle.Event event) {
        if (lifecycleOwner != null) {
            lifecycleOwner.registry.handleLifecycleEvent(event);
        }
    }

    private static final class LifecycleOwnerImpl implements LifecycleOwner {

        /**
         * The registry reports this instance as its owner.
         */
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        public LifecycleOwnerImpl() {
        }

        @Override
        public final Lifecycle getLifecycle() {
            return registry;
        }

    }

}
