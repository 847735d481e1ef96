/*
 * Stand-in for DiscreteScrollView's ScaleTransformer (not served by any registry here): only the
 * members this app calls. Scales an item from 1 at the centre down to minScale one item away.
 */
package com.yarolegovich.discretescrollview.transform

import android.view.View

class ScaleTransformer private constructor(private val minScale: Float) {

    fun transformItem(item: View, position: Float) {
        val scale = 1f - (1f - minScale) * Math.min(1f, Math.abs(position))
        item.scaleX = scale
        item.scaleY = scale
    }

    class Builder {
        private var minScale = 0.8f

        fun setMinScale(scale: Float): Builder {
            minScale = scale
            return this
        }

        fun build() = ScaleTransformer(minScale)
    }
}
