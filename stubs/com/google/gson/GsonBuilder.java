package com.google.gson;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Stand-in for GsonBuilder under its real name: registerTypeAdapter adds a deserializer k for a
 * type, create() builds the Gson.
 */
public final class GsonBuilder extends g {

    public GsonBuilder registerTypeAdapter(final Type type, final Object adapter) {
        adapters.put(type, adapter);
        return this;
    }

    public Gson create() {
        return new Gson(new HashMap<>(adapters), a);
    }
}
