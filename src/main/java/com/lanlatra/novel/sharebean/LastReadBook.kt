/*
 * A last-read record: a book plus a chapter position and id, Parcelable so it can be stored and
 * passed on, with isValid deciding whether it is shown.
 */
package com.lanlatra.novel.sharebean

import android.os.Parcel
import android.os.Parcelable

/**
 * 最近阅读记录; -1 for a chapter that is not known.
 */
class LastReadBook(
    val bookBean: CollBookBean,
    val chapterPos: Int = -1,
    val chapterId: Int = -1
) : Parcelable {

    /**
     * A record can be shown and opened when it names a book with a title.
     */
    val isValid: Boolean
        get() = bookBean.bookId > 0 && !bookBean.title.isNullOrEmpty()

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The book is written inline, not as a nested Parcelable, so createFromParcel reads it
        // back first and then the two ints in the same order.
        bookBean.writeToParcel(dest, flags)
        dest.writeInt(chapterPos)
        dest.writeInt(chapterId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<LastReadBook> {
        override fun createFromParcel(source: Parcel) =
            LastReadBook(CollBookBean.createFromParcel(source), source.readInt(), source.readInt())

        override fun newArray(size: Int) = arrayOfNulls<LastReadBook>(size)
    }
}
