/*
 * Checks two emoji paths with plain assertions. First, Gson reads a service reply into
 * EmojiResponse, whose emoji take their list position as order while skin variants keep their own.
 * Second, BaseEmojiProvider, built from emoji plus a ranked list of frequent ids, answers prefix,
 * token, blank and fallback queries and feeds EmojiViewModel.toGroups. Each test builds its own
 * data, so the tests share no state and can run in any order.
 */
package com.atlassian.mobilekit.module.emoji.service

import app.AppTestRunner
import com.atlassian.mobilekit.module.emoji.BaseEmojiProvider
import com.atlassian.mobilekit.module.emoji.Category
import com.atlassian.mobilekit.module.emoji.Emoji
import com.atlassian.mobilekit.module.emoji.EmojiViewModel
import com.atlassian.mobilekit.module.emoji.Type
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The rules emoji lists rest on: the emoji service's answer read into emoji, and the provider's search. */
@RunWith(AppTestRunner::class)
class EmojiRulesTest {
    @Test
    fun serviceResponseBecomesEmojiInListOrderWithSkinVariants() {
        // The wave entry says order 40 and comes first, and the ok entry says order 3 and comes
        // second, so expected orders 1 and 2 can only come from list position.
        val response = Gson().fromJson("""{"emojis": [
            {"id": "b", "shortName": ":wave:", "name": "wave", "fallback": "👋", "category": "PEOPLE", "type": "STANDARD", "order": 40,
             "searchable": true, "representation": {"imagePath": "http://h/b", "width": 32, "height": 30},
             "skinVariants": [{"id": "b-2", "shortName": ":wave::skin-tone-2:", "category": "PEOPLE", "type": "STANDARD",
                "order": 7, "representation": {"imagePath": "http://h/b2", "width": 32, "height": 32}}]},
            {"id": "a", "shortName": ":ok:", "name": "ok", "category": "SYMBOLS", "type": "SITE", "order": 3,
             "searchable": false, "representation": {"imagePath": "http://h/a", "width": 16, "height": 16}}]}""",
            EmojiResponse::class.java)
        // Destructuring takes the first two emoji in reply order, so the reply must hold at least
        // two or this line throws.
        val (wave, ok) = response.emojis
        // The name, fallback, category, type and searchable flag are expected exactly as given,
        // and imagePath is expected to surface as imageUri.
        assertEquals(listOf("b", ":wave:", "wave", "👋", Category.PEOPLE, Type.STANDARD, 1, true, "http://h/b"),
            listOf(wave.id, wave.shortName, wave.name, wave.fallback, wave.category, wave.type, wave.order, wave.isSearchable,
                wave.imageUri))
        // The list position replaces the given order; a variant keeps its own.
        assertEquals(listOf(2, Type.SITE, false), listOf(ok.order, ok.type, ok.isSearchable))
        // The base emoji itself, id b, is expected at the head of its skin variant list, ahead of
        // its one declared variant b-2.
        assertEquals(listOf("b", "b-2"), wave.skinVariants.map { it.id })
        // The variant sits first in its own array, where a list position would give 1, yet it is
        // expected to keep 7.
        assertEquals(7, wave.getSkinVariantById("b-2").order)
    }

    @Test
    fun providerFindsEmojiByPrefixTokensFallbackAndFrequency() {
        // Builds an emoji through Emoji.Builder; unless a test overrides them, an emoji is
        // STANDARD, in PEOPLE, without fallback and searchable.
        fun emoji(id: String, shortName: String, name: String, order: Int, type: Type = Type.STANDARD,
                  category: Category = Category.PEOPLE, fallback: String? = null, searchable: Boolean = true): Emoji =
            Emoji.Builder().id(id).shortName(shortName).name(name).order(order).type(type).category(category)
                .fallback(fallback).searchable(searchable).createEmoji()
        // The second list ranks heart before smirk as frequent ids. Smug is the one SITE emoji,
        // and secret is the one unsearchable emoji, though its short name :smh: also starts with
        // sm.
        val provider = BaseEmojiProvider(listOf(
            emoji("smile", ":smile:", "smiling face", 3, fallback = "\uD83D\uDE04"),
            emoji("smiley", ":smiley:", "grinning face", 1),
            emoji("smirk", ":smirk:", "smirking face", 2),
            emoji("smiley-cat", ":smiley_cat:", "cat grinning", 4, category = Category.NATURE),
            emoji("smug", ":smug:", "smug parrot", 9, type = Type.SITE, category = Category.CUSTOM),
            emoji("heart", ":heart:", "red heart", 5, category = Category.SYMBOLS),
            emoji("secret", ":smh:", "shaking head", 6, fallback = "\uD83E\uDD2B", searchable = false)
        ), listOf("heart", "smirk"))
        // Reduces a query's answer to ids so that whole result orders can be compared.
        fun ids(query: String?) = provider.query(query).map { it.id }
        // A typed prefix: frequent ones first (in their rank), then site emoji, then by order; never unsearchable ones.
        assertEquals(listOf("smirk", "smug", "smiley", "smile", "smiley-cat"), ids("sm"))
        // A whole short name comes first; each word of a query must match (short name or name).
        assertEquals(listOf("smile", "smiley", "smiley-cat"), ids("smile"))
        // Splitting smi_cat on the underscore gives smi and cat, and only smiley-cat has both: smi
        // in :smiley_cat: and cat in its short name and in its name cat grinning.
        assertEquals(listOf("smiley-cat"), ids("smi_cat"))
        // A blank query returns every searchable emoji: heart and smirk in frequent rank, then the
        // site emoji smug, then the rest by order 1, 3 and 4. Heart shows up only because it is
        // frequent, and secret is left out.
        assertEquals(listOf("heart", "smirk", "smug", "smiley", "smile", "smiley-cat"), ids(" "))
        // Lookup by fallback is expected to find secret even though it is unsearchable, so this
        // path does not apply the searchable flag.
        assertEquals(listOf("smile", "secret"), listOf("\uD83D\uDE04", "\uD83E\uDD2B").map { provider.queryByFallback(it)?.id })
        // One colon is cut from each end of :smile:, but :: is expected back as it is rather than
        // cut to nothing.
        assertEquals(listOf("smile", "::"), listOf(":smile:", "::").map { BaseEmojiProvider.cutColons(it) })
        // The picker's groups: frequent first, then the categories in their order, empty ones left out.
        assertEquals(listOf(Category.FREQUENT to listOf("heart", "smirk"), Category.PEOPLE to listOf("smiley", "smirk", "smile"),
            Category.NATURE to listOf("smiley-cat"), Category.SYMBOLS to listOf("heart"), Category.CUSTOM to listOf("smug")),
            EmojiViewModel.toGroups(provider).map { it.category to it.emojis.map { e -> e.id } })
    }
}
