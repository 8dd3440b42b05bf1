/*
 * Splits text into emoji sequences in one pass over its code points. codePointsOf decodes the text
 * into CodePoint values with their char offsets. toEmojiCodePoints then walks those values: it
 * pairs regional indicators, skips anything that neither starts an emoji nor pairs, and grows each
 * emoji with the modifiers and joined emojis that follow it.
 */
package com.atlassian.mobilekit.module.emoji

/**
 * Finds the emojis in a text, as sequences of code points: a base emoji with its variation
 * selectors, skin tones and tags, several joined by zero-width joiners, or a pair of regional
 * indicators (a flag).
 */
object EmojiUtils {

    @JvmStatic
    fun toEmojiCodePoints(source: CharSequence): List<List<CodePoint>> {
        val codePoints = codePointsOf(source)
        val result = ArrayList<List<CodePoint>>()
        var index = 0
        while (index < codePoints.size) {
            val first = codePoints[index]
            // A regional indicator counts only as part of a pair. A lone one is dropped, and a run
            // of three gives one pair and drops the third.
            if (first.isRegionalIndicatorSymbol) {
                val next = codePoints.getOrNull(index + 1)
                if (next != null && next.isRegionalIndicatorSymbol) {
                    result.add(listOf(first, next))
                    index += 2
                } else {
                    index++
                }
                continue
            }
            if (!first.isEmoji) {
                index++
                continue
            }
            // Example: 'a', an emoji, a skin tone, a zero-width joiner and another emoji give one
            // four-code-point sequence; the 'a' is skipped.
            val sequence = arrayListOf(first)
            index++
            while (index < codePoints.size) {
                val each = codePoints[index]
                when {
                    each.isVariationSelector || each.isSkinVariation || each.isTagUnicode || each.codePointIs(KEYCAP) -> {
                        sequence.add(each)
                        index++
                    }
                    // A joiner is kept only together with the emoji after it. A trailing joiner
                    // ends the sequence and is left to the outer loop.
                    each.isZeroWidthJoiner && codePoints.getOrNull(index + 1)?.isEmoji == true -> {
                        sequence.add(each)
                        sequence.add(codePoints[index + 1])
                        index += 2
                    }
                    else -> break
                }
            }
            result.add(sequence)
        }
        return result
    }

    private fun codePointsOf(source: CharSequence): List<CodePoint> {
        val result = ArrayList<CodePoint>()
        var index = 0
        while (index < source.length) {
            val codePoint = Character.codePointAt(source, index)
            val count = Character.charCount(codePoint)
            // Offsets are in chars with an inclusive end: a surrogate-pair code point at 0 gets 0
            // and 1.
            result.add(CodePoint(codePoint, index, index + count - 1))
            index += count
        }
        return result
    }

    /**
     * Compares hex strings, so it relies on toHex giving the same lowercase, unpadded form as
     * toString(16), e.g. "20e3".
     */
    private fun CodePoint.codePointIs(value: Int) = toHex() == value.toString(16)

    private const val KEYCAP = 0x20E3
}

/**
 * True for code points that are emojis on their own (pictographs, symbols and dingbats shown as
 * emoji).
 */
internal fun Int.isEmoji(): Boolean =
    this in 0x1F000..0x1FAFF ||
        this in 0x2600..0x27BF ||
        this in 0x2300..0x23FF ||
        this in 0x2B05..0x2B55 ||
        this in 0x2194..0x21AA ||
        this in 0x25AA..0x25FE ||
        this == 0x00A9 || this == 0x00AE ||
        this == 0x203C || this == 0x2049 ||
        this == 0x2122 || this == 0x2139 ||
        this == 0x24C2 || this == 0x2934 || this == 0x2935 ||
        this == 0x3030 || this == 0x303D || this == 0x3297 || this == 0x3299
