package a.a;

/**
 * Stand-in for the dependency injection factory (dagger.internal.Factory): a provider whose a()
 * builds a new instance on every call.
 */
public interface b_2<T> extends javax.a.a_2<T> {
}
