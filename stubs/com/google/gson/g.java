package com.google.gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for GsonBuilder (minified name): field a makes the writer keep null fields, a() asks for
 * lenient reading (which the reader here always is), b() builds the f.
 */
public class g {
    public boolean a;
    final Map<Type, Object> adapters = new HashMap<>();

    public g a() {
        return this;
    }

    public f b() {
        return new f(new HashMap<>(adapters), a);
    }
}
