/*
 * Holds one emoji entry from the emoji service: identity, display names, category, type, order, an
 * image representation and optional skin-tone variants that are themselves EmojiParam values.
 * EmojiResponse reads these package-visible final fields directly to build Emoji objects.
 */
package com.atlassian.mobilekit.module.emoji.service;

import com.atlassian.mobilekit.module.emoji.Category;
import com.atlassian.mobilekit.module.emoji.Type;

import java.util.List;

class EmojiParam {
    final String id;
    final String name;
    final String fallback;
    final Category category;
    final Type type;
    final int order;
    final Representation representation;
    final boolean searchable;
    final String shortName;
    /**
     * May be null; EmojiResponse checks for null before iterating, and each variant is built with
     * the same field mapping as its parent.
     */
    final List<EmojiParam> skinVariants;

    EmojiParam(String id, String name, String fallback, Category category, Type type, int order, Representation representation, boolean isSearchable, String shortName, List<EmojiParam> skinVariants) {
        this.id = id;
        this.name = name;
        this.fallback = fallback;
        this.category = category;
        this.type = type;
        this.order = order;
        this.representation = representation;
        this.searchable = isSearchable;
        this.shortName = shortName;
        this.skinVariants = skinVariants;
    }

    /**
     * Image path and size used for the emoji's imageUri, width and height; the constructor takes
     * height before width.
     */
    static class Representation {
        final String imagePath;
        final int height;
        final int width;

        Representation(String imagePath, int height, int width) {
            this.imagePath = imagePath;
            this.height = height;
            this.width = width;
        }
    }
}
