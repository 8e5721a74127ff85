package a.a;

/**
 * Stand-in for the dependency injection caching provider (dagger.internal.DoubleCheck): it asks its
 * factory once, on the first a(), and hands out that same instance afterwards.
 */
public final class a_2<T> implements javax.a.a_2<T> {
    private javax.a.a_2<T> factory;
    private volatile T instance;

    private a_2(final javax.a.a_2<T> factory) {
        this.factory = factory;
    }

    public static <T> javax.a.a_2<T> a(final javax.a.a_2<T> factory) {
        if (factory == null) {
            throw new NullPointerException("factory is null");
        }
        return (factory instanceof a_2) ? factory : new a_2<>(factory);
    }

    @Override
    public T a() {
        T result = instance;
        if (result == null) {
            synchronized (this) {
                result = instance;
                if (result == null) {
                    result = factory.a();
                    instance = result;
                    factory = null;
                }
            }
        }
        return result;
    }
}
