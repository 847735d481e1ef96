/*
 * Backs a ViewPager with pages built on demand from the banner list. instantiateItem makes an
 * ImageView, adds it to the container and returns that view as the page's key, and destroyItem
 * removes the same view, so the page count always follows the list size.
 */
package com.torvitia.communication.ui.home

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.torvitia.communication.data.model.BannerListData
import com.torvitia.communication.utils.AppGlobal

/** The home screen's banner pages: one picture per banner, loaded from its image path. */
class HomePagerAdapter(private val context: Context, private val list: ArrayList<BannerListData>) : PagerAdapter() {

    override fun getCount(): Int = list.size

    /**
     * A page's key is its own ImageView, so identity is the match.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val ivBanner = ImageView(context)
        AppGlobal.loadImage(context, list[position].imagePath, ivBanner)
        container.addView(ivBanner)
        return ivBanner
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
}
