// Stand-in for the page router library (obfuscated as f.a.a.a.e.a): b() gives the router, a(path)
// a postcard for that page. The postcard collects extras, and a(context) starts an Intent whose
// data is the path, with those extras. The pages behind the paths are not in this app.
package f.a.a.a.e

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable

class a private constructor() {

    fun a(path: String) = Postcard(path)

    class Postcard(private val path: String) {
        private val extras = Bundle()

        fun a(key: String, value: Long) = apply { extras.putLong(key, value) }

        fun a(key: String, value: Int) = apply { extras.putInt(key, value) }

        fun a(key: String, value: Parcelable?) = apply { extras.putParcelable(key, value) }

        fun a(context: Context) {
            val intent = Intent().setData(Uri.parse(path)).putExtras(extras)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    companion object {
        private val router = a()

        @JvmStatic
        fun b(): a = router
    }
}
