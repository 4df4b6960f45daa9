/*
 * A book's id, title and cover, made Parcelable so it can travel in intents and inside other
 * parcels.
 */
package com.lanlatra.novel.sharebean

import android.os.Parcel
import android.os.Parcelable

/**
 * 书籍
 */
class CollBookBean(val bookId: Long, val title: String?, val cover: String?) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(bookId)
        dest.writeString(title)
        dest.writeString(cover)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<CollBookBean> {
        /**
         * Reads in the order writeToParcel writes, id, title, cover; changing one side alone
         * breaks every parcel that follows.
         */
        override fun createFromParcel(source: Parcel) =
            CollBookBean(source.readLong(), source.readString(), source.readString())

        override fun newArray(size: Int) = arrayOfNulls<CollBookBean>(size)
    }
}
