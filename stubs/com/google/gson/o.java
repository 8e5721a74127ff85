package com.google.gson;

/**
 * Stand-in for Gson's JsonPrimitive (minified): b() as a string, e() as an int.
 */
public final class o extends l {

    o(final Object value) {
        super(value);
    }

    public String b() {
        return String.valueOf(value);
    }

    public int e() {
        return (value instanceof Number) ? ((Number) value).intValue() : Integer.parseInt(b());
    }
}
