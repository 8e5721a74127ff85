package com.google.gson;

/**
 * Stand-in for Gson's JsonDeserializer (minified): a(element, context) builds a T from the tree.
 */
public interface k<T> {
    T a(l element, j context);
}
