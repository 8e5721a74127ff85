package org.solsatec.world.cup.presentation.lifecycle;

import android.arch.lifecycle.e;
import android.arch.lifecycle.h;
import android.arch.lifecycle.i;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.solsatec.world.cup.util.ObjectUtils;

public abstract class BaseLifecycleFragment extends Fragment {

    public final String tag = getClass().getSimpleName();
    public Context context;

    protected LifecycleOwnerImpl lifecycleOwner;


    @Override
    public void a(Context context) {
        super.a(context);
        this.context = context;
    }

    @Override
    public void a(Bundle bundle) {
        super.a(bundle);
        // result is unused
        (new Object[1])[0] = ObjectUtils.hashString(bundle);
    }

    @Override
    public View a(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        (new Object[1])[0] = ObjectUtils.hashString(bundle);
        return super.a(layoutinflater, viewgroup, bundle);
    }

    @Override
    public void a(View view, Bundle bundle) {
        super.a(view, bundle);
        (new Object[1])[0] = ObjectUtils.hashString(bundle);

        // A new owner is created for each view. Events that arrive before this point or after u()
        // reach a null owner and are dropped.
        lifecycleOwner = new LifecycleOwnerImpl();
        dispatchLifecycleEvent(lifecycleOwner, e.a_2.ON_CREATE);
    }

    @Override
    public final void s() {
        super.s();
        dispatchLifecycleEvent(lifecycleOwner, e.a_2.ON_START);
    }

    @Override
    public void t() {
        super.t();
        dispatchLifecycleEvent(lifecycleOwner, e.a_2.ON_RESUME);
    }

    @Override
    public void c() {
        // Pause dispatches before the super call, while start and resume dispatch after it, so
        // observers see the reverse order on the way down.
        dispatchLifecycleEvent(lifecycleOwner, e.a_2.ON_PAUSE);
        super.c();
    }

    @Override
    public final void d() {
        dispatchLifecycleEvent(lifecycleOwner, e.a_2.ON_STOP);
        super.d();
    }

    @Override
    public void u() {
        dispatchLifecycleEvent(lifecycleOwner, e.a_2.ON_DESTROY);
        // Cleared after ON_DESTROY, so later calls dispatch nothing until a new view creates a new
        // owner.
        lifecycleOwner = null;
        super.u();
    }

    @Override
    public void a() {
        // Drops the Context that was stored in a(Context).
        context = null;
        super.a();
    }

    @Override
    public void v() {
        super.v();
    }

    private static void dispatchLifecycleEvent(LifecycleOwnerImpl lifecycleOwner, e.a_2 event) {
        if (lifecycleOwner != null) {
            lifecycleOwner.registry.a(event);
        }
    }

    /**
     * Its registry only moves when dispatchLifecycleEvent feeds it events.
     */
    private static final class LifecycleOwnerImpl implements h {

        final i registry = new i(this);

        public LifecycleOwnerImpl() {
        }

        @Override
        public final e e() {
            return registry;
        }

    }

}
