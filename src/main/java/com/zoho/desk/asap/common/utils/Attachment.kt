/*
 * Holds one attachment's file details and upload state, and carries it between Android components
 * as a Parcelable. writeToParcel writes the eleven fields in constructor order, and
 * AttachmentCreator reads them back in that same order. Adding, removing or reordering a field
 * therefore means changing both together.
 */
package com.zoho.desk.asap.common.utils

import android.graphics.Bitmap
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * A file to upload or download, with its upload state and progress.
 */
data class Attachment(
    var url: String = "",
    var size: Long = 0,
    var name: String = "",
    val bitmap: Bitmap? = null,
    var uri: Uri? = null,
    var isFileSizeExceeded: Boolean = false,
    var id: String = "",
    var isUploaded: Boolean = false,
    var responseId: String = "",
    var progress: Float = 0f,
    var isUploadFailed: Boolean = false
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Attachment> = AttachmentCreator()
    }

    private class AttachmentCreator :
        Parcelable.Creator<Attachment> {
        override fun createFromParcel(parcel: Parcel): Attachment {
            return Attachment(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readParcelable(Attachment::class.java.classLoader),
                parcel.readParcelable(Attachment::class.java.classLoader),
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readFloat(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<Attachment?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are set.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(url)
        dest.writeLong(size)
        dest.writeString(name)
        dest.writeParcelable(bitmap, flags)
        dest.writeParcelable(uri, flags)
        dest.writeInt(if (isFileSizeExceeded) 1 else 0)
        dest.writeString(id)
        dest.writeInt(if (isUploaded) 1 else 0)
        dest.writeString(responseId)
        dest.writeFloat(progress)
        dest.writeInt(if (isUploadFailed) 1 else 0)
    }
}
