/*
 * Holds the integer ID for the mp_feedback_components array resource.
 */
package com.atlassian.mobilekit.module.feedback;

public final class R$array {
    public static final int mp_feedback_components = 2130903042;
}
