/*
 * Binds each label into a row's tvName. It stores the row position as that view's tag and attaches
 * the shared click listener, so the owner can map a tap back to its item.
 */
package com.torvitia.communication.ui.enquiry

import android.view.View
import android.widget.TextView
import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseAdapter

class MemberTypeAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<String>(layout), BaseAdapter.OnBind<String> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: String) {
        val tvName = view.findViewById<TextView>(R.id.tvName)
        tvName.text = data
        view.findViewById<TextView>(R.id.tvName).tag = position
        view.findViewById<TextView>(R.id.tvName).setOnClickListener(click)
    }
}
