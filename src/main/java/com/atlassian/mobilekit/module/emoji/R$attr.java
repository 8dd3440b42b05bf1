/*
 * Holds the resource identifier of the navContainerBackground theme attribute as a compile-time
 * constant.
 */
package com.atlassian.mobilekit.module.emoji;

public final class R$attr {
    public static final int navContainerBackground = 0x7f040438;
}
