package io.reactivex;

/**
 * Stand-in for RxJava 2's SingleOnSubscribe: a() is called with an emitter on each subscription.
 */
public interface h<T> {
    void a(f_2<T> emitter) throws Exception;
}
