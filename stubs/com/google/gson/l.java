package com.google.gson;

import org.json.JSONObject;

/**
 * Stand-in for Gson's JsonElement (minified), over an org.json value: g() is the element as an
 * object, or null when it is not one.
 */
public class l {
    final Object value;

    l(final Object value) {
        this.value = value;
    }

    static l wrap(final Object json) {
        if (json instanceof JSONObject) {
            return new n((JSONObject) json);
        }
        if (json == null || json == JSONObject.NULL || json instanceof org.json.JSONArray) {
            return new l(json);
        }
        return new o(json);
    }

    public n g() {
        return (this instanceof n) ? (n) this : null;
    }
}
