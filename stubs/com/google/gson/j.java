package com.google.gson;

import java.lang.reflect.Type;

/**
 * Stand-in for Gson's JsonDeserializationContext (minified): a(element, type) reads a subtree.
 */
public interface j {
    <T> T a(l element, Type type);
}
