/*
 * Stand-in for DiscreteScrollView (com.yarolegovich.discretescrollview; not served by any registry
 * here): only the members this app calls. A horizontal RecyclerView that snaps one item to the
 * centre and lets the item transformer scale items by their distance from it.
 */
package com.yarolegovich.discretescrollview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.yarolegovich.discretescrollview.transform.ScaleTransformer

class DiscreteScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    private var transformer: ScaleTransformer? = null

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
    }

    fun setItemTransformer(transformer: ScaleTransformer) {
        this.transformer = transformer
        applyTransform()
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        applyTransform()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        applyTransform()
    }

    private fun applyTransform() {
        val t = transformer ?: return
        val centre = width / 2f
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val w = child.width.takeIf { it > 0 } ?: continue
            t.transformItem(child, ((child.left + child.right) / 2f - centre) / w)
        }
    }
}
