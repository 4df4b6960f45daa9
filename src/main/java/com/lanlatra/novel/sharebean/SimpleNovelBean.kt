/*
 * One book of a ranking page, as BookstoreApi parses it and the ranking list shows it.
 */
package com.lanlatra.novel.sharebean

data class SimpleNovelBean(
    val bookId: Long,
    val title: String,
    val author: String,
    val cover: String?
)
