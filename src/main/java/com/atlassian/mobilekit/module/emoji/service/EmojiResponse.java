/*
 * Wraps the emoji service's response body: a list of EmojiParam entries plus the MediaInfo
 * returned with them. getEmojis turns each entry into an Emoji in list order and attaches its skin
 * variants, while getMediaApiToken returns the stored MediaInfo as is.
 */
package com.atlassian.mobilekit.module.emoji.service;

import com.atlassian.mobilekit.module.emoji.Emoji;

import java.util.ArrayList;
import java.util.List;

class EmojiResponse {
    private final List<EmojiParam> emojis;
    private final MediaInfo mediaApiToken;

    public EmojiResponse(List<EmojiParam> emojis, MediaInfo mediaApiToken) {
        this.emojis = emojis;
        this.mediaApiToken = mediaApiToken;
    }

    public List<Emoji> getEmojis() {
        List<Emoji> emojis = new ArrayList<>();
        Emoji.Builder emoji;
        int count = 0;

        for (EmojiParam each : this.emojis) {
            emoji = getEmoji(each);
            // Replaces the order taken from the entry with its 1-based position in the list, so
            // the third entry gets order 3 whatever its own order field says; variants keep their
            // own order.
            emoji = emoji.order(++count);

            // A null variant list yields an emoji with no skin variants rather than failing.
            if (each.skinVariants != null) {
                for (EmojiParam variant : each.skinVariants) {
                    emoji.skinVariant(getEmoji(variant).createEmoji());
                }
            }

            emojis.add(emoji.createEmoji());
        }

        return emojis;
    }

    /**
     * each.representation must not be null, since its fields are read directly here.
     */
    private Emoji.Builder getEmoji(EmojiParam each) {
        return new Emoji.Builder()
                .id(each.id)
                .name(each.name)
                .shortName(each.shortName)
                .searchable(each.searchable)
                .category(each.category)
                .type(each.type)
                .fallback(each.fallback)
                .order(each.order)
                .imageUri(each.representation.imagePath)
                .width(each.representation.width)
                .height(each.representation.height);
    }

    public MediaInfo getMediaApiToken() {
        return mediaApiToken;
    }

}
