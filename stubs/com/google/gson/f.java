package com.google.gson;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Stand-in for Gson (minified name), on the JSON reader and writer of org.json: a(json, type) reads
 * JSON into the type, a(object, type) writes it. Public fields bind by name, with lists, maps,
 * arrays and nested classes; a registered deserializer k builds its type from the JSON tree.
 */
public class f {
    final Map<Type, Object> adapters;
    final boolean serializeNulls;

    public f() {
        this(new HashMap<>(), false);
    }

    f(final Map<Type, Object> adapters, final boolean serializeNulls) {
        this.adapters = adapters;
        this.serializeNulls = serializeNulls;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(final String json, final Type type) {
        if (json == null || json.trim().isEmpty()) {
            return null;
        }
        try {
            return (T) read(new JSONTokener(json).nextValue(), type);
        } catch (final RuntimeException e) {
            throw e;
        } catch (final Exception e) {
            throw new IllegalArgumentException("Malformed JSON", e);
        }
    }

    public String a(final Object source, final Type type) {
        try {
            return String.valueOf(write(source));
        } catch (final Exception e) {
            throw new IllegalArgumentException("Cannot write " + type, e);
        }
    }

    private final j context = new j() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> T a(final l element, final Type type) {
            try {
                return (T) read(element.value, type);
            } catch (final Exception e) {
                throw new IllegalArgumentException("Cannot read " + type, e);
            }
        }
    };

    private static Class<?> rawType(final Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(final Type type, final int index) {
        return (type instanceof ParameterizedType)
                ? ((ParameterizedType) type).getActualTypeArguments()[index] : Object.class;
    }

    Object read(final Object json, final Type type) throws Exception {
        if (json == null || json == JSONObject.NULL) {
            return null;
        }
        final Class<?> raw = rawType(type);
        final Object adapter = adapters.containsKey(type) ? adapters.get(type) : adapters.get(raw);
        if (adapter instanceof k) {
            return ((k<?>) adapter).a(l.wrap(json), context);
        }
        if (raw == String.class) {
            return json.toString();
        }
        if (raw == int.class || raw == Integer.class) {
            return (json instanceof Number) ? ((Number) json).intValue() : Integer.parseInt(json.toString());
        }
        if (raw == double.class || raw == Double.class) {
            return (json instanceof Number) ? ((Number) json).doubleValue() : Double.parseDouble(json.toString());
        }
        if (json instanceof JSONArray) {
            final JSONArray array = (JSONArray) json;
            if (raw.isArray()) {
                final Object result = Array.newInstance(raw.getComponentType(), array.length());
                for (int i = 0; i < array.length(); i++) {
                    Array.set(result, i, read(array.get(i), raw.getComponentType()));
                }
                return result;
            }
            final List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(read(array.get(i), typeArgument(type, 0)));
            }
            return list;
        }
        if (json instanceof JSONObject) {
            final JSONObject object = (JSONObject) json;
            if (Map.class.isAssignableFrom(raw)) {
                final Map<String, Object> map = new LinkedHashMap<>();
                for (final Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                    final String key = keys.next();
                    map.put(key, read(object.get(key), typeArgument(type, 1)));
                }
                return map;
            }
            final Constructor<?> constructor = raw.getDeclaredConstructor();
            constructor.setAccessible(true);
            final Object result = constructor.newInstance();
            for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
                for (final Field field : c.getDeclaredFields()) {
                    if (bound(field) && object.has(field.getName())) {
                        final Object value = read(object.get(field.getName()), field.getGenericType());
                        if (value != null || !field.getType().isPrimitive()) {
                            field.setAccessible(true);
                            field.set(result, value);
                        }
                    }
                }
            }
            return result;
        }
        return json;
    }

    private static boolean bound(final Field field) {
        final int modifiers = field.getModifiers();
        return !Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !Modifier.isFinal(modifiers);
    }

    Object write(final Object source) throws Exception {
        if (source == null) {
            return JSONObject.NULL;
        }
        if (source instanceof String || source instanceof Number) {
            return source;
        }
        if (source instanceof Collection) {
            final JSONArray array = new JSONArray();
            for (final Object item : (Collection<?>) source) {
                array.put(write(item));
            }
            return array;
        }
        final JSONObject object = new JSONObject();
        if (source instanceof Map) {
            for (final Map.Entry<?, ?> entry : ((Map<?, ?>) source).entrySet()) {
                object.put(String.valueOf(entry.getKey()), write(entry.getValue()));
            }
            return object;
        }
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (final Field field : c.getDeclaredFields()) {
                if (bound(field)) {
                    field.setAccessible(true);
                    final Object value = field.get(source);
                    if (value != null || serializeNulls) {
                        object.put(field.getName(), write(value));
                    }
                }
            }
        }
        return object;
    }
}
