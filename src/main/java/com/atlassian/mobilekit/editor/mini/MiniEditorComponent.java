/*
 * Extends the core editor component with factories for an EmojiGetter and
 * MiniEditorConfigurationCapabilities.
 */
package com.atlassian.mobilekit.editor.mini;

import com.atlassian.mobilekit.editor.core.EditorCoreComponent;
import com.atlassian.mobilekit.module.editor.render.impl.EmojiGetter;

public interface MiniEditorComponent extends EditorCoreComponent {
  EmojiGetter createEmojiGetter();
  MiniEditorConfigurationCapabilities createConfigurationCapabilities();
}
