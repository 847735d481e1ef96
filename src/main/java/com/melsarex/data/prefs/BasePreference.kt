/*
 * Gives subclasses string reads and writes on a private SharedPreferences file whose name the
 * caller supplies.
 */
package com.melsarex.data.prefs

import android.content.Context
import android.content.SharedPreferences

open class BasePreference(context: Context, prefFileName: String) {

    protected var prefs: SharedPreferences =
        context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE)

    protected fun getValueFromPref(key: String, defaultValue: String?): String {
        // A missing key with a null default yields an empty string, never null.
        return prefs.getString(key, defaultValue) ?: ""
    }

    protected fun setValueInPref(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
