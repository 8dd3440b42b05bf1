/*
 * Keeps emoji preferences in a Storage: the chosen skin-tone variant for each emoji id, and a
 * usage frequency list saved under the FREQUENCY_LIST key as ids joined by '@'. The constructor
 * replays that list into the FrequencyTracker. Each trackFrequency call updates the tracker, saves
 * its queue back and notifies subscribers. getSharedInstance prefers preferences from an
 * EmojiFactory found through the context, and otherwise lazily builds one process-wide instance.
 */
package com.atlassian.mobilekit.module.emoji;

import android.content.Context;
import android.text.TextUtils;

import com.atlassian.mobilekit.servicelocator.ContextSearch;

import java.util.ArrayList;
import java.util.List;

public class DefaultEmojiPreferences implements EmojiPreferences {

    private final List<EmojiPreferences.Subscriber> frequencySubscribers = new ArrayList<>();
    private final Storage storage;
    private final FrequencyTracker<String> frequencyTracker;
    /**
     * Lazily created fallback, shared by every getSharedInstance call that finds no factory.
     */
    private static EmojiPreferences emojiPreferences;

    public DefaultEmojiPreferences(Storage storage, FrequencyTracker<String> frequencyTracker) {
        this.storage = storage;
        this.frequencyTracker = frequencyTracker;
        loadTrackedFrequencyIds();
    }

    public DefaultEmojiPreferences(Context context, FrequencyTracker<String> frequencyTracker) {
        this(new CompositeStorage(context), frequencyTracker);
    }

    public static EmojiPreferences getSharedInstance(Context context) {
        EmojiPreferences emojiPreferences = tryGetPreferenceFromContext(context);
        // The factory's createEmojiPreferences is called on each lookup, so whether the same
        // object comes back depends on that factory.
        if (emojiPreferences == null) {
            emojiPreferences = getStaticSharedInstance(context);
        }
        return emojiPreferences;
    }

    private static EmojiPreferences getStaticSharedInstance(Context context) {
        if (emojiPreferences == null) {
            emojiPreferences = new DefaultEmojiPreferences(context, new FrequencyTracker<String>());
        }
        return emojiPreferences;
    }

    private static EmojiPreferences tryGetPreferenceFromContext(Context context) {
        EmojiFactory emojiFactory = ContextSearch.getDiContextAsOrNull(context, EmojiFactory.class);
        if(emojiFactory != null) {
            EmojiPreferences prefs = emojiFactory.createEmojiPreferences();
            if(prefs != null) {
                return prefs;
            }
        }
        return null;
    }

    private void loadTrackedFrequencyIds() {
        // A missing or empty entry leaves the tracker empty; otherwise each '@'-separated id is
        // enqueued in its saved order.
        String frequencySet = storage.getString("FREQUENCY_LIST", null);
        if (!TextUtils.isEmpty(frequencySet)) {
            String[] frequencyIds = frequencySet.split("@");
            frequencyTracker.load(frequencyIds);
        }
    }

    @Override
    public Emoji getSkinTone(Emoji emoji) {
        if (!emoji.hasSkinVariants()) {
            return emoji;
        } else {
            // The chosen variant's id is stored under the base emoji's own id; an unknown stored
            // id falls back to the base emoji.
            String skinToneId = storage.getString(emoji.getId(), null);
            if (skinToneId == null) {
                return emoji;
            } else {
                Emoji skinToneVariant = emoji.getSkinVariantById(skinToneId);
                return skinToneVariant == null ? emoji : skinToneVariant;
            }
        }
    }

    @Override
    public void setSkinTone(Emoji emoji, Emoji skinToneVariant) {
        // Choosing the base emoji itself (the same reference) clears the stored choice instead of
        // saving its own id, so getSkinTone then returns the base.
        if (emoji == skinToneVariant) {
            storage.delete(emoji.getId());
        } else {
            storage.putString(emoji.getId(), skinToneVariant.getId());
        }
    }

    @Override
    public void trackFrequency(Emoji emoji) {
        frequencyTracker.track(emoji.getId());
        // Saves the queue oldest first, not the sorted list, so a reload replays the same sequence
        // and rebuilds the same counts.
        String frequencyListAsString = TextUtils.join("@", frequencyTracker.getAllWithoutSort());
        storage.putString("FREQUENCY_LIST", frequencyListAsString);
        // Subscribers are told after the save and receive the emoji just tracked.
        for (EmojiPreferences.Subscriber subscriber : frequencySubscribers) {
            subscriber.onPreferenceChanged(emoji);
        }
    }
}
