/*
 * Binds HomeMenu items into rows through the base adapter's OnBind callback, which this class
 * registers to itself in init. Each row shows the menu name and, when set, an image, and its card
 * carries its position as a tag so one shared click listener can tell which entry was tapped.
 */
package com.torvitia.communication.ui.home

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.HomeMenu
import com.torvitia.communication.ui.base.BaseAdapter

class HomeMenuAdapter(layout: Int, val click: View.OnClickListener) :
        BaseAdapter<HomeMenu>(layout), BaseAdapter.OnBind<HomeMenu> {

    init {
        setOnBinding(this)
    }


    override fun onBind(view: View, position: Int, data: HomeMenu) {
        // An image value of 0 means no image, and ivHome is left as it is.
        if (data.image != 0) {
            view.findViewById<ImageView>(R.id.ivHome).setImageResource(data.image!!)
        }
        view.findViewById<TextView>(R.id.tvMenuName).text = data.name
        // The click listener reads this tag to find the tapped position, for example tag 2 for the
        // third menu entry.
        view.findViewById<CardView>(R.id.llMainHomeMenu).tag = position
        view.findViewById<CardView>(R.id.llMainHomeMenu).setOnClickListener(click)
    }
}
