/*
 * Models the states a download reports: Loading with an integer progress, Finished with the
 * resulting AttachmentFile, and a Canceled singleton. Each subtype is parcelled on its own through
 * its own CREATOR field, which Android finds by reflection.
 */
package com.atlassian.android.common.attachments.model

import android.os.Parcel
import android.os.Parcelable

sealed class DownloadingState : Parcelable {

    data class Loading(val progress: Int) : DownloadingState() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(progress)
        }

        override fun describeContents() = 0

        class Creator : Parcelable.Creator<Loading> {
            override fun createFromParcel(source: Parcel): Loading {
                return Loading(source.readInt())
            }

            override fun newArray(size: Int): Array<Loading?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Loading> = Creator()
        }
    }

    data class Finished(val attachment: AttachmentFile) : DownloadingState() {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeParcelable(attachment, flags)
        }

        override fun describeContents() = 0

        class Creator : Parcelable.Creator<Finished> {
            override fun createFromParcel(source: Parcel): Finished {
                // Reads the nested AttachmentFile with this class's loader so its CREATOR can be
                // found.
                return Finished(source.readParcelable<AttachmentFile>(Finished::class.java.classLoader)!!)
            }

            override fun newArray(size: Int): Array<Finished?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Finished> = Creator()
        }
    }

    object Canceled : DownloadingState() {
        override fun describeContents(): Int = 0
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Writes a placeholder int so the parcel is not empty; createFromParcel reads it back
            // to keep the read position in step.
            parcel.writeInt(1)
        }

        class Creator : Parcelable.Creator<Canceled> {
            override fun createFromParcel(parcel: Parcel): Canceled {
                parcel.readInt()
                // Returns the same object instance, so identity and when checks on Canceled still
                // match after unparcelling.
                return Canceled
            }

            override fun newArray(size: Int): Array<Canceled?> {
                return arrayOfNulls(size)
            }
        }

        @JvmField
        val CREATOR = Creator()
    }
}
