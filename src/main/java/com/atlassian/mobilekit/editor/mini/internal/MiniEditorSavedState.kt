/*
 * Carries the mini editor's media collection, attached media items and keyboard visibility through
 * Android view state saving, on top of the superclass state. writeToParcel and the Parcel
 * constructor must keep the same order: superclass state, serialized collection, item count, each
 * item, then the keyboard flag as an int. CREATOR rebuilds instances with the given class loader,
 * or with this class's own loader when none is given.
 */
package com.atlassian.mobilekit.editor.mini.internal

import android.os.Parcel
import android.os.Parcelable

import androidx.customview.view.AbsSavedState

import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaCollection
import com.atlassian.mobilekit.module.mediaservices.apiclient.model.MediaItemConfiguration

internal class MiniEditorSavedState : AbsSavedState {
    val mediaCollection: MediaCollection?
    val media: List<MediaItemConfiguration>
    val keyboardVisible: Boolean

    constructor(superState: Parcelable, mediaCollection: MediaCollection?, media: List<MediaItemConfiguration>, keyboardVisible: Boolean) : super(superState) {
        this.mediaCollection = mediaCollection
        this.media = media
        this.keyboardVisible = keyboardVisible
    }

    constructor(source: Parcel, classLoader: ClassLoader?) : super(source, classLoader) {
        // A null collection written by writeSerializable reads back as null, and as? keeps that
        // null for the nullable field.
        mediaCollection = source.readSerializable() as? MediaCollection
        // The count is read before the items so the list can be presized. For example, a stored 2
        // is followed by exactly two serialized entries.
        val count: Int = source.readInt()
        media = ArrayList<MediaItemConfiguration>(count).apply {
            // The hard cast throws ClassCastException on an unexpected entry rather than skipping
            // it.
            repeat(count) { add(source.readSerializable() as MediaItemConfiguration) }
        }
        // The flag was written with writeInt as 1 or 0, and any non-zero value reads as true.
        keyboardVisible = source.readInt() != 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Superclass state must be written first, because the Parcel constructor's super call
        // reads it first.
        super.writeToParcel(out, flags)
        out.writeSerializable(mediaCollection)
        out.writeInt(media.size)
        media.forEach { out.writeSerializable(it) }
        out.writeInt(if (keyboardVisible) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.ClassLoaderCreator<MiniEditorSavedState> {
            override fun createFromParcel(source: Parcel): MiniEditorSavedState {
                // This overload gets no loader, so it falls back to this class's own loader.
                return MiniEditorSavedState(source, MiniEditorSavedState::class.java.classLoader)
            }

            override fun createFromParcel(source: Parcel, loader: ClassLoader): MiniEditorSavedState {
                return MiniEditorSavedState(source, loader)
            }

            override fun newArray(size: Int): Array<out MiniEditorSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
