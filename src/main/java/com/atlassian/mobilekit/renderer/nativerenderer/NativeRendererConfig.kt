/*
 * Holds four renderer feature flags, all off by default, with hand-written value semantics.
 * equals, hashCode and toString each use exactly these four flags, so equal configs always hash
 * alike.
 */
package com.atlassian.mobilekit.renderer.nativerenderer

class NativeRendererConfig(
    val isSmartLinkEnabled: Boolean = false,
    val isTextSelectable: Boolean = false,
    val isShowProfileCardWhenMentionClickedEnabled: Boolean = false,
    val isCustomPanelEnabled: Boolean = false
) {
    /**
     * Identity is checked first, then each flag is compared in turn.
     */
    override fun equals(other: Any?): Boolean {
        return this === other ||
            other is NativeRendererConfig &&
            isSmartLinkEnabled == other.isSmartLinkEnabled &&
            isTextSelectable == other.isTextSelectable &&
            isShowProfileCardWhenMentionClickedEnabled == other.isShowProfileCardWhenMentionClickedEnabled &&
            isCustomPanelEnabled == other.isCustomPanelEnabled
    }

    /**
     * Each flag counts as 0 or 1, combined with a multiplier of 31. For example, all true gives
     * ((1·31+1)·31+1)·31+1 = 30784.
     */
    override fun hashCode() =
        (((if (isSmartLinkEnabled) 1 else 0) * 31 +
            (if (isTextSelectable) 1 else 0)) * 31 +
            (if (isShowProfileCardWhenMentionClickedEnabled) 1 else 0)) * 31 +
            (if (isCustomPanelEnabled) 1 else 0)

    override fun toString() = "NativeRendererConfig(" +
        "isSmartLinkEnabled=$isSmartLinkEnabled, " +
        "isTextSelectable=$isTextSelectable, " +
        "isShowProfileCardWhenMentionClickedEnabled=$isShowProfileCardWhenMentionClickedEnabled, " +
        "isCustomPanelEnabled=$isCustomPanelEnabled" +
        ")"
}
