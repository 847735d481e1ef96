/*
 * Binds DTH plan rows for a list built on BaseAdapter, registering itself as its own binding
 * callback in init so onBind runs for each row and routes taps on the select view to the click
 * listener supplied by the caller.
 */
package com.torvitia.communication.ui.browseplan

import android.view.View
import android.widget.TextView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.DTHBrowsePlanData
import com.torvitia.communication.ui.base.BaseAdapter
import org.json.JSONObject

class DTHBrowseAdapter(layField: Int,val click:View.OnClickListener):BaseAdapter<DTHBrowsePlanData>(layField),
    BaseAdapter.OnBind<DTHBrowsePlanData> {
    init {
        this.setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: DTHBrowsePlanData) {
        // rs must be a JSON object string whose "1 MONTHS" entry supplies the monthly price;
        // parsing throws if it is not.
        val rs=JSONObject(data.rs)
        view.findViewById<TextView>(R.id.tvRs).text=String.format("₹ %1s",data.rs)
        view.findViewById<TextView>(R.id.tvPlanName).text=data.plan_name
        view.findViewById<TextView>(R.id.tvDesc).text=data.desc
        view.findViewById<TextView>(R.id.tvLastUpdate).text=data.last_update
        view.findViewById<TextView>(R.id.tvData).text=String.format("₹ %1s / 1 MONTHS",rs.getString("1 MONTHS"))
        // The row position is stored as the tag so the one shared click listener can tell which
        // plan was chosen.
        view.findViewById<TextView>(R.id.tvSelect).tag=position
        view.findViewById<TextView>(R.id.tvSelect).setOnClickListener(click)
    }
}
