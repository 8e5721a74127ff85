package android.arch.lifecycle;

/**
 * Stand-in for the architecture components' LifecycleOwner (minified): e() is its lifecycle.
 */
public interface h {
    e e();
}
