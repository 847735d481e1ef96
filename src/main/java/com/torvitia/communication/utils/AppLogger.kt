package com.torvitia.communication.utils

import android.util.Log

/** The app's error log: every screen writes its failures and traces here under a tag. */
object AppLogger {
    fun e(tag: String, msg: String?) {
        Log.e(tag, msg ?: "null")
    }

    fun e(tag: String, t: Throwable) {
        Log.e(tag, t.message ?: t.toString(), t)
    }
}
