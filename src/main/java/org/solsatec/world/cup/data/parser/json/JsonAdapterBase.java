/*
 * Base for the Gson deserializers, with a helper that reads an optional string field.
 */
package org.solsatec.world.cup.data.parser.json;

import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

@SuppressWarnings("WeakerAccess")
public abstract class JsonAdapterBase<T> implements JsonDeserializer<T> {

    protected static String getString(final JsonObject jsonObject, final String key) {
        String string = null;
        // A missing key gives null; a key holding an object, an array or JSON null makes Gson's
        // cast here throw.
        final JsonPrimitive jsonElement = jsonObject.getAsJsonPrimitive(key);
        if (jsonElement != null) {
            string = jsonElement.getAsString();
        }
        return string;
    }

}
