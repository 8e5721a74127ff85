package com.google.gson;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for Gson's JsonObject (minified): field a holds the members, a(key) a primitive member,
 * b(key) an object member, each null when absent or of another kind.
 */
public final class n extends l {
    public final Map<String, l> a = new LinkedHashMap<>();

    n(final JSONObject object) {
        super(object);
        for (final Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            final String key = keys.next();
            a.put(key, wrap(object.opt(key)));
        }
    }

    public o a(final String key) {
        final l member = a.get(key);
        return (member instanceof o) ? (o) member : null;
    }

    public n b(final String key) {
        final l member = a.get(key);
        return (member instanceof n) ? (n) member : null;
    }
}
