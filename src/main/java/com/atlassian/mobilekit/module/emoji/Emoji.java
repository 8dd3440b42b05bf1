/*
 * An emoji value built through Builder: id, names, type, category, image URI or drawable resource,
 * order, fallback text, size, ascii forms, searchability and an optional xxxHdpi representation.
 * When skin variants are given, createEmoji stores the emoji itself first and then each variant in
 * an id-keyed map, so both lookups by id and the variant list include the base emoji. Fields are
 * assigned only while building, and the collections are handed out as unmodifiable views or
 * copies.
 */
package com.atlassian.mobilekit.module.emoji;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Emoji {

    private static final ImageUriVisitor URI_VISITOR = new ImageUriVisitor();
    private String id;
    private String name;
    private String shortName;
    /**
     * Copied from the builder, so later builder calls do not change an emoji already built.
     */
    private final Set<String> ascii = new HashSet();
    private Type type;
    private Category category;
    private String imageUri;
    /**
     * Resource id of a bundled drawable; 0 means none, which EmojiGetter checks before falling
     * back to imageUri.
     */
    private int drawable;
    /**
     * Insertion-ordered, so the base emoji, added first, stays first; only createEmoji fills it.
     */
    private final Map<String, Emoji> skinVariants = new LinkedHashMap();
    private final int order;
    private final String fallback;
    private final int width;
    private final int height;
    /**
     * Null unless the builder had an xxxHdpi image URI.
     */
    private final Emoji.Representation xxxHdpiRepresentation;
    private final boolean isSearchable;

    private Emoji(Emoji.Builder builder) {
        this.id = builder.id;
        this.name = builder.name;
        this.shortName = builder.shortName;
        this.type = builder.type;
        this.category = builder.category;
        this.imageUri = builder.imageUri;
        this.drawable = builder.drawable;
        this.order = builder.order;
        this.fallback = builder.fallback;
        this.width = builder.width;
        this.height = builder.height;
        this.ascii.addAll(builder.ascii);
        this.isSearchable = builder.isSearchable;
        if (builder.xxxHdpiImageUri != null) {
            this.xxxHdpiRepresentation = new Emoji.Representation(builder.xxxHdpiImageUri, builder.xxxHdpiWidth, builder.xxxHdpiHeight);
        } else {
            this.xxxHdpiRepresentation = null;
        }

    }

    public String getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getShortName() {
        return this.shortName;
    }

    public Type getType() {
        return this.type;
    }

    public Category getCategory() {
        return this.category;
    }

    public String getImageUri() {
        return this.imageUri;
    }

    public int getDrawable() {
        return this.drawable;
    }

    public int getOrder() {
        return this.order;
    }

    public String getFallback() {
        return this.fallback;
    }

    public Set<String> getAscii() {
        return Collections.unmodifiableSet(this.ascii);
    }

    /**
     * Returns a new list on each call. It is empty when there are no variants; otherwise it starts
     * with this emoji itself, so callers iterating the variants also meet the base.
     */
    public List<Emoji> getSkinVariants() {
        return Collections.unmodifiableList(new ArrayList(this.skinVariants.values()));
    }

    /**
     * True only when createEmoji stored variants, and in that case the map also holds this emoji.
     */
    public boolean hasSkinVariants() {
        return !this.skinVariants.isEmpty();
    }

    public boolean isSearchable() {
        return this.isSearchable;
    }

    @Override
    public String toString() {
        return "Emoji{" +
            "id='" + id + '\'' +
            '}';
    }

    /**
     * Looking up this emoji's own id returns this emoji when it has variants; the result is null
     * for unknown ids or when there are no variants.
     */
    public Emoji getSkinVariantById(String id) {
        return skinVariants.get(id);
    }

    /**
     * An image URI together with its pixel width and height, used for the xxxHdpi image.
     */
    public static class Representation {
        private final String imageUri;
        private final int width;
        private final int height;

        public Representation(String imageUri, int width, int height) {
            this.imageUri = imageUri;
            this.width = width;
            this.height = height;
        }

        @Override
        public String toString() {
            return String.format("Representation[uri=%s, w=%s, h=%s", new Object[]{this.imageUri, this.width, this.height});
        }
    }

    /**
     * Mutable collector of Emoji fields. Each setter returns the builder for chaining, and each
     * createEmoji call makes a new Emoji.
     */
    public static class Builder {
        private final Set<String> ascii = new HashSet();
        private final List<Emoji> skinVariants = new ArrayList();
        private String id;
        private String name;
        private String shortName;
        private Type type;
        private Category category;
        private String imageUri;
        private int drawable;
        private int order;
        private String fallback;
        private String xxxHdpiImageUri;
        private int xxxHdpiWidth;
        private int xxxHdpiHeight;
        private int width;
        private int height;
        private boolean isSearchable;

        public Builder() {
        }

        public Emoji.Builder id(String id) {
            this.id = id;
            return this;
        }

        public Emoji.Builder name(String name) {
            this.name = name;
            return this;
        }

        public Emoji.Builder shortName(String shortName) {
            this.shortName = shortName;
            return this;
        }

        public Emoji.Builder type(Type type) {
            this.type = type;
            return this;
        }

        public Emoji.Builder category(Category category) {
            this.category = category;
            return this;
        }

        public Emoji.Builder imageUri(String imageUri) {
            this.imageUri = imageUri;
            return this;
        }

        public Emoji.Builder order(int order) {
            this.order = order;
            return this;
        }

        public Emoji.Builder fallback(String fallback) {
            this.fallback = fallback;
            return this;
        }

        public Emoji.Builder width(int width) {
            this.width = width;
            return this;
        }

        public Emoji.Builder height(int height) {
            this.height = height;
            return this;
        }

        /**
         * Appends in call order. In the built map, a repeated id is kept once, at its first
         * position, holding the last emoji given for it.
         */
        public Emoji.Builder skinVariant(Emoji emoji) {
            this.skinVariants.add(emoji);
            return this;
        }

        public Emoji.Builder searchable(boolean searchable) {
            this.isSearchable = searchable;
            return this;
        }

        public Emoji createEmoji() {
            Emoji emoji = new Emoji(this);
            if (!this.skinVariants.isEmpty()) {
                // The base goes in first so it leads the variant list: id a with variants a-1 and
                // a-2 gives the order a, a-1, a-2. A variant with the base's own id replaces the
                // base value but keeps first place.
                emoji.skinVariants.put(emoji.getId(), emoji);
                for (Emoji skinVariant : this.skinVariants) {
                    emoji.skinVariants.put(skinVariant.getId(), skinVariant);
                }
            }

            return emoji;
        }
    }
}
