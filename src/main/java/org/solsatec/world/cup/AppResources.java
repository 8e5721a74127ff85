/*
 * Exposes the custom widgets' styleable attribute table as one constant that widget code reads
 * through this holder.
 */
package org.solsatec.world.cup;

/**
 * Resource tables the custom widgets share.
 */
public final class AppResources {

    public static final class StyleableAttrs {
        /**
         * The custom attributes declared in res/values/attrs.xml, in their declared order.
         */
        public static final int[] Attributes = R.styleable.Attributes;
    }
}
