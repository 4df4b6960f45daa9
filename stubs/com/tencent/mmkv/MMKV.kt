// Stand-in for the MMKV key-value store, whose native library cannot load under Robolectric:
// keeps each Parcelable as its Parcel bytes, in memory for the process. Only the members that the
// app calls.
package com.tencent.mmkv

import android.os.Parcel
import android.os.Parcelable
import java.util.concurrent.ConcurrentHashMap

class MMKV private constructor() {
    private val values = ConcurrentHashMap<String, ByteArray>()

    fun encode(key: String, value: Parcelable?): Boolean {
        val parcel = Parcel.obtain()
        try {
            parcel.writeParcelable(value, 0)
            values[key] = parcel.marshall()
        } finally {
            parcel.recycle()
        }
        return true
    }

    fun <T : Parcelable> decodeParcelable(key: String, tClass: Class<T>): T? {
        val bytes = values[key] ?: return null
        val parcel = Parcel.obtain()
        try {
            parcel.unmarshall(bytes, 0, bytes.size)
            parcel.setDataPosition(0)
            @Suppress("DEPRECATION")
            return tClass.cast(parcel.readParcelable(tClass.classLoader))
        } finally {
            parcel.recycle()
        }
    }

    companion object {
        private val default = MMKV()

        /**
         * Works without MMKV.initialize, unlike MMKV, whose defaultMMKV throws
         * IllegalStateException until initialize has been called.
         */
        @JvmStatic
        fun defaultMMKV(): MMKV = default
    }
}
