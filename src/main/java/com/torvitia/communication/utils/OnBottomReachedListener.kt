package com.torvitia.communication.utils

/** Told by a paging list's adapter when its last row is bound, so the next page can be loaded. */
interface OnBottomReachedListener {
    fun onBottomLoad(pos: Int)
}
