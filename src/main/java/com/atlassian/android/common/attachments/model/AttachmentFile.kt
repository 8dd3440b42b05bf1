/*
 * Holds one downloaded attachment as its content Uri, a file type string and whether it came from
 * the cache or the network, and makes it Parcelable so it can be passed through a Parcel.
 */
package com.atlassian.android.common.attachments.model

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class AttachmentFile(
    val file: Uri,
    val fileType: String,
    val source: Source
) : Parcelable {

    /**
     * Fields are written as Uri, type, then source enum name; createFromParcel reads them back in
     * exactly this order, so both sides must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(file, flags)
        writeString(fileType)
        writeString(source.name)
    }

    override fun describeContents() = 0

    enum class Source {
        CACHE,
        NETWORK
    }

    class Creator : Parcelable.Creator<AttachmentFile> {
        override fun createFromParcel(source: Parcel): AttachmentFile = AttachmentFile(
            source.readParcelable<Uri>(AttachmentFile::class.java.classLoader)!!,
            source.readString()!!,
            Source.valueOf(source.readString()!!)
        )

        override fun newArray(size: Int): Array<AttachmentFile?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AttachmentFile> = Creator()
    }
}
