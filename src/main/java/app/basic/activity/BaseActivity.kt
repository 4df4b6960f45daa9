/*
 * Base for activities built from a single layout: onCreate sets that layout as content before
 * calling initView, so subclasses can find their views there.
 */
package app.basic.activity

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/**
 * Sets [layoutId] as the content, then calls [initView].
 */
abstract class BaseActivity(private val layoutId: Int) : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initView()
    }

    abstract fun initView()
}
