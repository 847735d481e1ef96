/*
 * Binds each ReportData item to a row by setting its name and, when present, its image. All row
 * taps go to one click listener supplied by the caller.
 */
package com.torvitia.communication.ui.report

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.ReportData
import com.torvitia.communication.ui.base.BaseAdapter

class ReportAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<ReportData>(layout), BaseAdapter.OnBind<ReportData> {

    init {
        // Passes itself to BaseAdapter as the OnBind callback for rows.
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: ReportData) {
        view.findViewById<TextView>(R.id.tvReportName).text = data.name
        // An image value of 0 means no image, so the ImageView keeps whatever the layout gives it.
        if (data.image != 0)
            view.findViewById<ImageView>(R.id.ivReport).setImageResource(data.image!!)

        // The position is stored as the tag so the shared listener can tell which row was tapped
        // by reading llMain's tag.
        view.findViewById<LinearLayout>(R.id.llMain).tag = position
        view.findViewById<LinearLayout>(R.id.llMain).setOnClickListener(click)
    }
}
