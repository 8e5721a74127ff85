package android.support.v4.app;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment, on the framework's android.app.Fragment. Each
 * framework callback also calls its minified name: a(Context) attach, a(Bundle) create,
 * a(inflater, container, state) create view, a(View, Bundle) view created, s() start, t() resume,
 * c() pause, d() stop, u() destroy view, v() destroy, a() detach, b(Bundle) save state. c(Bundle)
 * sets the arguments, which field i holds. It is its own lifecycle owner.
 */
public class Fragment extends android.app.Fragment implements LifecycleOwner {

    /**
     * The arguments.
     */
    public Bundle i;

    /**
     * A flag the fragments clear when they are created.
     */
    public boolean E;

    private final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return registry;
    }

    @Override
    public void setArguments(final Bundle args) {
        super.setArguments(args);
        i = args;
    }

    public void c(final Bundle args) {
        setArguments(args);
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        a(context);
    }

    public void a(final Context context) {
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        a(savedInstanceState);
    }

    public void a(final Bundle savedInstanceState) {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return null;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    public void a(final View view, final Bundle savedInstanceState) {
    }

    @Override
    public void onStart() {
        super.onStart();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        s();
    }

    public void s() {
    }

    @Override
    public void onResume() {
        super.onResume();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        t();
    }

    public void t() {
    }

    @Override
    public void onPause() {
        c();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    public void c() {
    }

    @Override
    public void onStop() {
        d();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    public void d() {
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        b(outState);
    }

    public void b(final Bundle outState) {
    }

    @Override
    public void onDestroyView() {
        u();
        super.onDestroyView();
    }

    public void u() {
    }

    @Override
    public void onDestroy() {
        v();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        super.onDestroy();
    }

    public void v() {
    }

    @Override
    public void onDetach() {
        a();
        super.onDetach();
    }

    public void a() {
    }
}
