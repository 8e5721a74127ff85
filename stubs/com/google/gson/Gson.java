package com.google.gson;

import java.io.BufferedReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for Gson under its real name; the work is in f.
 */
public final class Gson extends f {

    Gson(final Map<Type, Object> adapters, final boolean serializeNulls) {
        super(adapters, serializeNulls);
    }

    public <T> T fromJson(final String json, final Type type) {
        return a(json, type);
    }

    public <T> T fromJson(final Reader reader, final Type type) {
        return a(new BufferedReader(reader).lines().collect(Collectors.joining("\n")), type);
    }
}
