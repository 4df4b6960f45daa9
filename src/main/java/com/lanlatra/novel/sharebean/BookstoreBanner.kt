package com.lanlatra.novel.sharebean

/**
 * 书城轮播图
 */
data class BookstoreBanner(val cover: String?, val title: String?)
