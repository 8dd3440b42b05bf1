/*
 * Single-method test on an object, returning true when it matches.
 */
package com.atlassian.mobilekit.javaextensions;

public interface Predicate<T>
{
    boolean apply(T object);
}
