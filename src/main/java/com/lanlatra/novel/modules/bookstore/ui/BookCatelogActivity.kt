/*
 * Hosts a book catalogue screen. It takes the title and book id from the launching intent, shows
 * the title in the title bar and disables the order icon. It then places a BookCatalogFragment in
 * the fl_container slot.
 */
package com.lanlatra.novel.modules.bookstore.ui

import android.widget.ImageView
import app.basic.activity.BaseActivity
import app.basic.util.simpleLazy
import app.bookstore.module.store.ui.catalog.BookCatalogFragment
import app.bookstore.res.R
import com.lanlatra.novel.skin.skin2.widget.DefaultTitleBar
import lib.view.binding.ext.bindView

class BookCatelogActivity :
    BaseActivity(R.layout.activity_book_catelog) {

    val titleBar: DefaultTitleBar by bindView(R.id.titlebar)

    val orderIcon: ImageView by bindView(R.id.iv_order)

    /**
     * 小说id
     */
    var bookId = 0L

    val from by simpleLazy {
        intent.getStringExtra("from") ?: "normal"
    }

    override fun initView() {
        titleBar.title = intent.getStringExtra("title")
        bookId = intent.getLongExtra("book_id", 0L)
        orderIcon.isEnabled = false

        val fragment = BookCatalogFragment()
        supportFragmentManager.beginTransaction().apply {
            // After a recreation the fragment manager has restored the catalogue already.
            if (supportFragmentManager.findFragmentById(R.id.fl_container) == null) add(R.id.fl_container, fragment)
            commit()
        }
    }
}
