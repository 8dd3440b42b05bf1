/*
 * Maps the integer XML values 0 to 6 onto the avatar sizes in order; an unknown value such as 9
 * falls back to XSMALL.
 */
package com.atlassian.mobilekit.module.atlaskit.components

enum class AvatarSize(val xmlValue: Int) {
    XXSMALL(0),
    XSMALL(1),
    SMALL(2),
    MEDIUM(3),
    LARGE(4),
    XLARGE(5),
    XXLARGE(6);

    companion object {
        fun fromXmlAttr(xmlValue: Int): AvatarSize {
            return values().find { it.xmlValue == xmlValue } ?: XSMALL
        }
    }
}
