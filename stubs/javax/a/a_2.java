package javax.a;

/**
 * Stand-in for the dependency injection provider interface (javax.inject.Provider): a() hands out
 * an instance.
 */
public interface a_2<T> {
    T a();
}
