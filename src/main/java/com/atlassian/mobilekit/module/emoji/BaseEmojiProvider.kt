/*
 * Builds in-memory lookup indexes over a list of emojis once, at construction, then answers
 * lookups by short name, name, category, ASCII text, fallback and free-text query. The constructor
 * copies and sorts the data with EmojiComparator, then buildIndexes walks each emoji. Searchable
 * emojis go into the search indexes, while every emoji and its skin variants go into the exact id,
 * short-name and fallback indexes. Emojis whose ids appear in the frequent list lead
 * searchableEmojis in that list's order, followed by the remaining searchable ones. The indexes
 * are filled only during construction, and the query methods only read them.
 */
package com.atlassian.mobilekit.module.emoji

import android.util.Pair
import com.atlassian.mobilekit.module.emoji.cache.Index
import com.atlassian.mobilekit.module.emoji.cache.MapIndex
import com.atlassian.mobilekit.module.emoji.cache.StringPrefixIndex
import java.util.Collections
import java.util.TreeSet

open class BaseEmojiProvider(
    data: List<Emoji>?,
    frequentEmojiIds: List<String>? = emptyList()
) : EmojiProvider {

    /**
     * Sorted copy of the input that every index is built from.
     */
    private val emojis = ArrayList<Emoji>()
    /**
     * Frequent-list matches first, then the other searchable emojis in comparator order; returned
     * by getAll and for blank queries.
     */
    private val searchableEmojis = ArrayList<Emoji>()

    private val shortNameIndex: Index<String, Emoji> = MapIndex()
    private val shortNamePrefix: Index<String, Emoji> = StringPrefixIndex()
    /**
     * Unlike shortNameIndex, this also holds non-searchable emojis and skin variants.
     */
    private val shortNameExactIndex: Index<String, Emoji> = MapIndex()

    private val idIndex: Index<String, Emoji> = MapIndex()
    private val fallbackIndex: Index<String, Emoji> = MapIndex()

    private val categoryIndex: Index<Category, Emoji> = MapIndex()
    private val nameIndex: Index<String, Emoji> = StringPrefixIndex()

    /**
     * Keyed by name; the Int is the emoji's rank among matched frequent ids.
     */
    private val frequentIndex: Index<String, Pair<Emoji, Int>> = StringPrefixIndex()

    private val asciiIndex: Index<String, Emoji> = MapIndex()

    init {
        // A null list gives a provider with no emojis.
        emojis.addAll(data.orEmpty())
        // Sorting must come before indexing so each index receives emojis in comparator order.
        emojis.sortWith(EmojiComparator())
        buildIndexes(frequentEmojiIds.orEmpty())
    }

    open fun getAll(): List<Emoji> = searchableEmojis

    private fun buildIndexes(frequentEmojiIds: List<String>) {
        // Keeps the order of the given ids; values are filled in as matching emojis are found
        val frequentEmojiMap = frequentEmojiIds.associateWith<String, Emoji?> { null }.toMutableMap()
        // Searchable emojis not in the frequent list, appended after the frequent ones so none
        // appears twice in searchableEmojis.
        val nonAddedToFrequentEmojis = ArrayList<Emoji>()
        emojis.forEach { each ->
            if (frequentEmojiMap.containsKey(each.id)) {
                frequentEmojiMap[each.id] = each
            }

            if (each.isSearchable) {
                val shortNameWithoutColons = cutColons(each.shortName)
                shortNameIndex.put(each.shortName, each)
                shortNamePrefix.put(shortNameWithoutColons, each)
                nameIndex.put(each.name, each)
                categoryIndex.put(each.category, each)
                each.ascii.forEach {
                    asciiIndex.put(it, each)
                }
                if (!frequentEmojiMap.containsKey(each.id)) {
                    nonAddedToFrequentEmojis.add(each)
                }
            }

            // Runs for every emoji, searchable or not; the identity filter skips a variant list
            // entry that is the emoji itself.
            addToExplicitIndexes(each)
            each.skinVariants
                .filterNot { it === each }
                .forEach { addToExplicitIndexes(it) }
        }

        // Frequent emojis must be added before the rest to stay at the front of searchableEmojis.
        initFrequentEmojis(frequentEmojiMap)
        searchableEmojis.addAll(nonAddedToFrequentEmojis)
    }

    private fun initFrequentEmojis(frequentEmojiMap: Map<String, Emoji?>) {
        // Ids with no matching emoji are dropped before numbering, so ids [a, x, b] with x unknown
        // give ranks a=0 and b=1.
        frequentEmojiMap.values.filterNotNull().forEachIndexed { index, emoji ->
            searchableEmojis.add(emoji)
            frequentIndex.put(emoji.name, Pair(emoji, index))
            categoryIndex.put(Category.FREQUENT, emoji)
        }
    }

    private fun addToExplicitIndexes(each: Emoji) {
        shortNameExactIndex.put(each.shortName, each)
        idIndex.put(each.id, each)
        // Null or empty fallbacks are not indexed.
        if (!each.fallback.isNullOrEmpty()) {
            fallbackIndex.put(each.fallback, each)
        }
    }

    /**
     * Results are ordered as frequent matches by rank, then exact ":query:" short names, then
     * short-name prefixes, then name prefixes; the LinkedHashSet keeps each emoji at its first
     * position.
     */
    open fun queryByName(query: String): List<Emoji> {
        val result = LinkedHashSet<Emoji>()
        appendFrequentEmojis(result, query)
        appendAll(result, shortNameIndex.select(":$query:"))
        appendAll(result, shortNamePrefix.select(query))
        appendAll(result, nameIndex.select(query))
        return ArrayList(result)
    }

    private fun appendFrequentEmojis(result: MutableSet<Emoji>, query: String) {
        // Prefix matches on the name are flattened and ordered by frequent rank, lowest first.
        val frequentCandidates = frequentIndex.select(query).flatten().sortedWith(EmojiComparatorByFrequency())
        result.addAll(frequentCandidates.map { it.first })
    }

    private fun appendAll(result: MutableSet<Emoji>, select: Collection<List<Emoji>>) {
        // The TreeSet orders each batch by EmojiComparator and keeps only one of any emojis that
        // compare equal.
        result.addAll(select.flatMapTo(TreeSet(EmojiComparator()), { it }))
    }

    private fun <T> getFirstOrNull(query: T, index: Index<T, Emoji>): Emoji? {
        // Returns null when the index has no entry or the first list is empty.
        return index.select(query)?.firstOrNull()?.firstOrNull()
    }

    override fun queryByFallback(fallback: String): Emoji? {
        return getFirstOrNull(fallback, fallbackIndex)
    }

    override fun queryByCategory(category: Category): List<Emoji> {
        // Read-only view; an unknown category gives an empty list.
        return categoryIndex.get(category)?.let { Collections.unmodifiableList(it) } ?: emptyList()
    }

    open fun queryByAscii(ascii: String): Emoji? {
        // Tries the text as given, then with a leading colon, e.g. "D" and then ":D".
        val asciiWithColons = ":$ascii"
        return getFirstOrNull(ascii, asciiIndex) ?: getFirstOrNull(asciiWithColons, asciiIndex)
    }

    /**
     * A whole-query ASCII match returns just that emoji. Otherwise the query is split on
     * whitespace, "_" or "-", and only emojis found for every token are kept, in the first token's
     * order. For example, "thumbs up" keeps the results for "thumbs" that also match "up".
     */
    override fun query(query: String?) = if (query.isNullOrBlank()) {
        getAll()
    } else {
        queryByAscii(query)?.run {
            listOf(this)
        } ?: tokenizer.split(query)
            .map { each -> queryByName(each) }
            .reduceOrNull { union, value ->
                union.intersect(value).toList()
            } ?: emptyList()
    }

    private class EmojiComparator : Comparator<Emoji> {
        override fun compare(o1: Emoji, o2: Emoji): Int {
            // Higher type ordinal sorts first, then lower order, then lower category ordinal.
            var priority = o2.type.ordinal.minus(o1.type.ordinal)
            if (priority == 0) {
                priority = o1.order - o2.order
            }
            if (priority == 0) {
                priority = o1.category.ordinal - o2.category.ordinal
            }
            return priority
        }
    }

    private class EmojiComparatorByFrequency : Comparator<Pair<Emoji, Int>> {
        override fun compare(o1: Pair<Emoji, Int>, o2: Pair<Emoji, Int>): Int {
            // Lower frequent rank sorts first.
            return o1.second - o2.second
        }
    }

    companion object {
        private val tokenizer = "\\s|_|-".toPattern()

        @JvmStatic
        fun cutColons(shortName: String): String {
            // ":smile:" becomes "smile"; "::" is left as is because the length must exceed 2.
            return if (withinColons(shortName)) shortName.substring(1, shortName.length - 1) else shortName
        }

        private fun withinColons(shortName: String): Boolean {
            return shortName.first() == ':' && shortName.length > 2 && shortName.last() == ':'
        }
    }
}
