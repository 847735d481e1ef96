/*
 * Stand-in for Anko's org.jetbrains.anko.custom.style (not served by any registry here): only the
 * member this app calls. Applies the block to the view and, for a group, to every descendant.
 */
package org.jetbrains.anko.custom

import android.view.View
import android.view.ViewGroup

fun <T : View> T.style(style: (View) -> Unit): T {
    fun apply(v: View) {
        style(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) apply(v.getChildAt(i))
    }
    apply(this)
    return this
}
