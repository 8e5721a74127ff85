package com.google.gson.reflect;

import java.lang.reflect.Type;

/**
 * Stand-in for Gson's TypeToken under its real name; getType() is the captured type.
 */
public class TypeToken<T> extends com.google.gson.c.a_2<T> {

    protected TypeToken() {
    }

    public final Type getType() {
        return b;
    }
}
