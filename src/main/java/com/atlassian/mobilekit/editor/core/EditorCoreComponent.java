/*
 * Merges the editor's media services, media picker, emoji and analytics context factories into one
 * dependency contract. It adds a factory method for the mention provider, so a single
 * implementation can supply everything the editor core needs.
 */
package com.atlassian.mobilekit.editor.core;

import com.atlassian.mobilekit.module.core.analytics.interfaces.AnalyticsContextProviderFactory;
import com.atlassian.mobilekit.module.editor.dependency.MediaPickerFactory;
import com.atlassian.mobilekit.module.editor.dependency.MediaServicesFactoryProvider;
import com.atlassian.mobilekit.module.emoji.EmojiFactory;
import com.atlassian.mobilekit.module.mentions.MentionProvider;

public interface EditorCoreComponent extends
    MediaServicesFactoryProvider,
    MediaPickerFactory,
    EmojiFactory,
    AnalyticsContextProviderFactory {

  MentionProvider createMentionProvider ();
}
