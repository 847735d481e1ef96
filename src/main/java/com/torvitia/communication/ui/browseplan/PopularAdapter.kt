/*
 * Binds browse-plan rows through the base adapter's bind callback, showing price, validity and
 * description, and wires each row's select view to the listener passed in. The row position is
 * stored as the select view's tag, and the listener uses it to find the chosen item.
 */
package com.torvitia.communication.ui.browseplan

import android.view.View
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.BrowsePlanData
import com.torvitia.communication.ui.base.BaseAdapter

class PopularAdapter(layout: Int,val click: View.OnClickListener): BaseAdapter<BrowsePlanData>(layout),
    BaseAdapter.OnBind<BrowsePlanData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(
        view: View,
        position: Int,
        data: BrowsePlanData
    ) {
        // Adds the rupee sign in front, e.g. rs "199" is shown as "₹ 199".
        view.findViewById<TextView>(R.id.tvRs).text = String.format("\u20b9 %1s",data.rs)
        view.findViewById<TextView>(R.id.tvValidity).text = data.validity
        view.findViewById<TextView>(R.id.tvDesc).text=data.desc
        // The tag is set again on every bind, so a recycled row always carries its current
        // position.
        view.findViewById<TextView>(R.id.tvSelect).tag = position
        view.findViewById<TextView>(R.id.tvSelect).setOnClickListener(click)
    }
}
