/*
 * Mutable holder pairing a list position (default zero) with data (default null).
 */
package org.solsatec.world.cup.presentation.adapter;

public final class ItemWrapper<D> {

    public int position = 0;
    public D data = null;

}
