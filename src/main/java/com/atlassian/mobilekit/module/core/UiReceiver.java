/*
 * Receiver subtype that adds no members of its own.
 */
package com.atlassian.mobilekit.module.core;

public interface UiReceiver<T> extends Receiver<T> { }
