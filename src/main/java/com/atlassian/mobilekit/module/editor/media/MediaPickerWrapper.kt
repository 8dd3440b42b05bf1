package com.atlassian.mobilekit.module.editor.media

import com.atlassian.mobilekit.module.mediaservices.picker.MediaPicker

/**
 * Result type of createMediaPicker: the picker the host made for the given listener.
 */
class MediaPickerWrapper(val mediaPicker: MediaPicker)
