/*
 * Binds each CountryData row of a state list: it writes the name into tvStateName, colours it as
 * selected or not, and attaches the shared click listener.
 */
package com.torvitia.communication.ui.createuser

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvitia.communication.R
import com.torvitia.communication.data.model.CountryData
import com.torvitia.communication.ui.base.BaseAdapter

class StateAdapter(layout: Int, val click: View.OnClickListener) :
    BaseAdapter<CountryData>(layout), BaseAdapter.OnBind<CountryData> {

    /**
     * Passes this object to BaseAdapter as its OnBind callback.
     */
    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: CountryData) {
        view.findViewById<TextView>(R.id.tvStateName).text = data.name
        // Only isSelect == true gets the accent colour, while false and null both give white.
        // Setting a colour in both branches means no colour is left over from data the view showed
        // earlier.
        if (data.isSelect == true)
            view.findViewById<TextView>(R.id.tvStateName).setBackgroundColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.colorAccent
                )
            )
        else
            view.findViewById<TextView>(R.id.tvStateName).setBackgroundColor(
                ContextCompat.getColor(
                    view.context,
                    R.color.colorWhite
                )
            )
        // The row position stored as the tag travels with the view that the click listener
        // receives.
        view.findViewById<TextView>(R.id.tvStateName).tag = position
        view.findViewById<TextView>(R.id.tvStateName).setOnClickListener(click)

    }
}
