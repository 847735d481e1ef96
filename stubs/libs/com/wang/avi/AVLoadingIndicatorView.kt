/*
 * Stand-in for AVLoadingIndicatorView (com.wang.avi; not served by any registry here): only the
 * members this app calls. A plain indeterminate spinner usable from XML.
 */
package com.wang.avi

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

class AVLoadingIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs) {

    init {
        isIndeterminate = true
    }

    fun show() {
        visibility = VISIBLE
    }

    fun hide() {
        visibility = GONE
    }
}
