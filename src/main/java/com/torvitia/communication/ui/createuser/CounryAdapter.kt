/*
 * Binds each CountryData to a row's name text and sends taps to one shared listener, tagging the
 * tapped view with its row position.
 */
package com.torvitia.communication.ui.createuser

import android.view.View
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.CountryData
import com.torvitia.communication.ui.base.BaseAdapter

class CounryAdapter(layout: Int, val click: View.OnClickListener) :
    BaseAdapter<CountryData>(layout),
    BaseAdapter.OnBind<CountryData> {
    init {
        // Passes this adapter to setOnBinding, so onBind here does the per-row binding.
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: CountryData) {
        val name = view.findViewById<TextView>(R.id.tvName)
        name.text = data.name
        name.tag = position
        name.setOnClickListener(click)
    }
}
