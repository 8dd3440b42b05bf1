/*
 * Holds the emoji list as LiveData and adds emojis fetched one at a time from the repository.
 * refreshEmojiByIdOrShortName passes the identifier through cutColons and runs the fetch on the
 * executor. The fetched emoji is appended only if a current list exists and holds no emoji with
 * the same short name, and the new list is then posted to observers. toGroups splits a provider's
 * emojis into one group per non-empty category.
 */
package com.atlassian.mobilekit.module.emoji;

import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.atlassian.mobilekit.module.emoji.service.EmojiRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class EmojiViewModel extends AndroidViewModel {

    private Executor executor;
    private MutableLiveData<List<Emoji>> emojiLiveData;
    private EmojiRepository emojiRepository;

    /**
     * Groups follow the declaration order of Category; a null provider gives an empty immutable
     * list.
     */
    public static List<Group> toGroups(EmojiProvider emojis) {
        if (emojis == null) {
            return Collections.emptyList();
        }

        List<Group> groups = new ArrayList<>();

        for (Category category : Category.values()) {
            List<Emoji> categoryEmojis = emojis.queryByCategory(category);

            if (!categoryEmojis.isEmpty()) {
                groups.add(new Group(category, categoryEmojis));
            }
        }

        return groups;
    }

    public void refreshEmojiByIdOrShortName(String idOrShortName) {
        if (TextUtils.isEmpty(idOrShortName)) {
            return;
        }
        String finalIdOrShortName = BaseEmojiProvider.cutColons(idOrShortName);
        // The fetch is queued on the executor, and this returns at once.
        executor.execute(() -> refreshEmojiMetadata(finalIdOrShortName, emojiLiveData, emojiRepository));
    }

    private static void refreshEmojiMetadata(String idOrShortName, MutableLiveData<List<Emoji>> emojiLiveData, EmojiRepository emojiRepository) {
        Emoji emoji;
        try {
            // Blocks the executor thread until the repository's future completes. A null result,
            // an interruption or a failed fetch ends the refresh with no change.
            emoji = emojiRepository.fetchEmojiByIdOrShortName(idOrShortName).get();
            if (emoji == null) {
                return;
            }
        } catch (InterruptedException | ExecutionException e) {
            return;
        }

        List<Emoji> currentEmojis = emojiLiveData.getValue();
        if (currentEmojis == null) {
            return;
        }

        List<Emoji> newEmojis = new ArrayList<>(currentEmojis);
        // Matching is by short name, not id, and is null-safe, so two null short names count as a
        // match and the fetched emoji is dropped.
        for (Emoji newEmoji : newEmojis) {
            if (TextUtils.equals(newEmoji.getShortName(), emoji.getShortName())) {
                return;
            }
        }
        newEmojis.add(emoji);

        // postValue may be called off the main thread; observers receive the copied list on the
        // main thread.
        emojiLiveData.postValue(newEmojis);
    }

    protected EmojiViewModel() {
        super(null);
    }
}
