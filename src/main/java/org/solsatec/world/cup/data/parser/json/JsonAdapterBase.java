package org.solsatec.world.cup.data.parser.json;

import com.google.gson.k;
import com.google.gson.n;
import com.google.gson.o;

@SuppressWarnings("WeakerAccess")
public abstract class JsonAdapterBase<T> implements k<T> {

    /**
     * Yields null whenever the lookup for key returns null, and callers store that null as the
     * field value.
     */
    protected static String getString(final n jsonObject, final String key) {
        String string = null;
        final o jsonElement = jsonObject.a(key);
        if (jsonElement != null) {
            string = jsonElement.b();
        }
        return string;
    }

}
