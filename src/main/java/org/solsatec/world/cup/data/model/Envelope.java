/*
 * Pairs any payload type with a status. The fields start at 0 and null.
 */
package org.solsatec.world.cup.data.model;

/**
 * A parsed response and the HTTP status it came with.
 */
public final class Envelope<T> {
    public int code;
    public T payload;
}
