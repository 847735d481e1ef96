/*
 * Binds CountryData items to rows that show the item's name, paints selected items with the accent
 * color and others white, and sends every tap to one shared click listener.
 */
package com.torvitia.communication.ui.createuser

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvitia.communication.R
import com.torvitia.communication.data.model.CountryData
import com.torvitia.communication.ui.base.BaseAdapter

class CityAdapter(layout: Int, val click: View.OnClickListener) :
    BaseAdapter<CountryData>(layout),
    BaseAdapter.OnBind<CountryData> {
    init {
        // Passes this adapter to setOnBinding, so the onBind below supplies the per-row binding.
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: CountryData) {
        val name = view.findViewById<TextView>(R.id.tvCityName)
        name.text = data.name
        // Comparing with true treats a null isSelect as not selected, giving a white background.
        if (data.isSelect == true) {
            name.setBackgroundColor(ContextCompat.getColor(view.context, R.color.colorAccent))
        } else {
            name.setBackgroundColor(ContextCompat.getColor(view.context, R.color.colorWhite))
        }
        // The shared listener reads this tag to tell which row was tapped.
        name.tag = position
        name.setOnClickListener(click)
    }
}
