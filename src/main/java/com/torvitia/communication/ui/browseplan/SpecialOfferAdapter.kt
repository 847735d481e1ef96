/*
 * Binds special-offer plans into rows, showing the price and the description. Each row's select
 * view is tagged with its position and given the shared click listener, so the listener can look
 * up the chosen plan by that position.
 */
package com.torvitia.communication.ui.browseplan

import android.view.View
import android.widget.TextView

import androidx.annotation.LayoutRes

import com.torvitia.communication.R
import com.torvitia.communication.data.model.BrowsePlanData
import com.torvitia.communication.ui.base.BaseAdapter

class SpecialOfferAdapter(@LayoutRes layout: Int, val click: View.OnClickListener) :
    BaseAdapter<BrowsePlanData> (layout), BaseAdapter.OnBind<BrowsePlanData> {

    init {
        // Registers itself as the binder, so BaseAdapter calls onBind for every row it shows.
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: BrowsePlanData) {
        view.findViewById<TextView>(R.id.tvRs).text = String.format("₹ %1s", data.rs)
        view.findViewById<TextView>(R.id.tvDesc).text = data.desc

        // The tag must be the Int position, because the click handler casts it back to look up the
        // item.
        view.findViewById<TextView>(R.id.tvSelect).tag = position

        view.findViewById<TextView>(R.id.tvSelect).setOnClickListener(click)
    }
}
