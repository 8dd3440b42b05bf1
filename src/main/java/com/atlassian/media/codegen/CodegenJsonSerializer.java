/*
 * Plug-in point that gives one class a custom JSON form as a single string.
 */
package com.atlassian.media.codegen;

/**
 * Custom JSON form for one value class, written and read as a single JSON string. Found through
 * ServiceLoader by the client's JSON parser.
 *
 * @param <T> the class it converts
 */
public interface CodegenJsonSerializer<T> {

    Class<T> getTargetClass();

    T fromJson(String json);

    String toJson(T value);
}
