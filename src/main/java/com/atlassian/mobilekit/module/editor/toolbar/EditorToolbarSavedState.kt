/*
 * Parcelable saved state for EditorToolbar that holds the toolbar view model state, the
 * content-type configuration as an Int and the last opened media picker type. writeToParcel writes
 * these after the superclass state, and the Parcel constructor reads them back in the same order,
 * so the two have to stay in step.
 */
package com.atlassian.mobilekit.module.editor.toolbar

import android.os.Parcel
import android.os.Parcelable
import androidx.customview.view.AbsSavedState
import com.atlassian.mobilekit.editor.core.internal.EditorToolbarVM
import com.atlassian.mobilekit.module.editor.EditorAnalyticsTracker

class EditorToolbarSavedState : AbsSavedState {
    /**
     * Nullable because readParcelable can yield null when unparcelling, although the writing
     * constructor takes a non-null value.
     */
    val editorToolbarState: EditorToolbarVM.EditorToolbarState?
    val config: Int
    val lastOpenedMediaPicker: EditorAnalyticsTracker.MediaPickerType?

    constructor(
        superState: Parcelable,
        editorToolbarState: EditorToolbarVM.EditorToolbarState,
        config: Int,
        lastOpenedMediaPicker: EditorAnalyticsTracker.MediaPickerType?
    ) : super(superState) {
        this.config = config
        this.editorToolbarState = editorToolbarState
        this.lastOpenedMediaPicker = lastOpenedMediaPicker
    }

    constructor(source: Parcel, loader: ClassLoader) : super(source, loader) {
        config = source.readInt()
        editorToolbarState = source.readParcelable(EditorToolbarVM.EditorToolbarState::class.java.classLoader)
        // The picker type is stored as its pickerTypeString and turned back into a type with
        // getTypeFromString.
        lastOpenedMediaPicker = EditorAnalyticsTracker.MediaPickerType.getTypeFromString(source.readString())
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(config)
        out.writeParcelable(editorToolbarState, flags)
        out.writeString(lastOpenedMediaPicker?.pickerTypeString)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.ClassLoaderCreator<EditorToolbarSavedState> = object : Parcelable.ClassLoaderCreator<EditorToolbarSavedState> {
            override fun createFromParcel(parcel: Parcel, loader: ClassLoader): EditorToolbarSavedState {
                return EditorToolbarSavedState(parcel, loader)
            }

            override fun createFromParcel(parcel: Parcel): EditorToolbarSavedState {
                // When the caller supplies no loader, this class's own class loader is used.
                return EditorToolbarSavedState(parcel, EditorToolbarSavedState::class.java.classLoader!!)
            }

            override fun newArray(size: Int): Array<EditorToolbarSavedState?> {
                return arrayOfNulls(size)
            }
        }
    }
}
