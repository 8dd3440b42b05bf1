/*
 * Generic single-method callback accepting one value of type T.
 */
package com.atlassian.mobilekit.module.core;

public interface Receiver<T> {
    void receive(T t);
}
