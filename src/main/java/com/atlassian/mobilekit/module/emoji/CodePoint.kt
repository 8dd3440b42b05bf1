/*
 * Wraps one Unicode code point together with start and end positions and offers checks for the
 * kinds of code points that occur in emoji sequences. These cover skin tone modifiers, the zero
 * width joiner, variation selectors, regional indicators, the waving black flag and tag
 * characters. Equality and hashing use all three fields, so the same code point at different
 * positions is not equal.
 */
package com.atlassian.mobilekit.module.emoji

class CodePoint(private val codePoint: Int, val start: Int, val end: Int) {

    val isEmoji: Boolean
        get() = codePoint.isEmoji()

    val isSkinVariation: Boolean
        get() = codePoint in 0x1F3FB..0x1F3FF

    val isZeroWidthJoiner: Boolean
        get() = codePoint == 0x200D

    val isVariationSelector: Boolean
        get() = codePoint in 0xFE00..0xFE0F

    val isRegionalIndicatorSymbol: Boolean
        get() = codePoint in 0x1F1E6..0x1F1FF

    val isWavingBlackFlag: Boolean
        get() = codePoint == 0x1F3F4

    val isTagUnicode: Boolean
        get() = codePoint in 0xE0020..0xE007F

    /**
     * Lowercase hex without prefix, e.g. 0x1F3FB gives "1f3fb".
     */
    fun toHex(): String {
        return codePoint.toString(16)
    }

    override fun toString() = codePoint.toString(16)

    override fun equals(other: Any?) = when {
        this === other -> true
        other !is CodePoint -> false
        codePoint != other.codePoint || start != other.start || end != other.end -> false
        else -> true
    }

    override fun hashCode(): Int {
        return 31 * (31 * codePoint + start) + end
    }
}
