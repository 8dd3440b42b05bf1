package com.atlassian.mobilekit.module.editor.media

/**
 * Result type of createMediaPicker; declares no members or state.
 */
class MediaPickerWrapper
