/*
 * Shows CountryData names in a filterable ArrayAdapter list. arCostci keeps the full list, and
 * every filter pass starts from it. The filter's result replaces arList, which getView, getCount,
 * getItem and getItemId all read.
 */
package com.torvitia.communication.ui.createuser

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.LinearLayout
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.CountryData

class CountryStateAcAdapter(
    context: Context,
    val arCostci: ArrayList<CountryData>,
    val layout:Int
) : ArrayAdapter<CountryData>(context, layout, arCostci) {


    /**
     * Starts as the full list and is replaced by each published filter result.
     */
    private var arList: List<CountryData> = arCostci

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses convertView when one is given and otherwise inflates the layout; either way the
        // root must be a LinearLayout, or the cast throws.
        val view: View = (convertView as LinearLayout?)
            ?: LayoutInflater.from(context).inflate(layout, parent, false) as LinearLayout
        view.findViewById<TextView>(R.id.tvName).text = arList[position].name

        return view

    }

    override fun getCount(): Int {
        return arList.size
    }

    override fun getItem(position: Int): CountryData? {
        return arList[position]
    }

    override fun getItemId(position: Int): Long {
        // The item's ID becomes the row id, so a null ID throws here.
        return arList[position].ID!!.toLong()
    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun publishResults(
                constraints: CharSequence?,
                results: FilterResults
            ) {
                // Swapping the visible list and then notifying redraws the rows with only the
                // matches.
                arList = results.values as List<CountryData>
                notifyDataSetChanged()

            }

            override fun performFiltering(constraints: CharSequence?): FilterResults {
                // Both the query and the names are lower-cased, so matching ignores case: "ind"
                // matches "India".
                val queryString = constraints?.toString()?.toLowerCase()


                val filterResults = FilterResults()
                // An empty or missing query shows the full list
                filterResults.values = if (queryString == null || queryString.isEmpty())
                    arCostci
                else
                    arCostci.filter {
                        // A null name throws here rather than being skipped.
                        it.name!!.toLowerCase().contains(queryString)
                    }
                return filterResults
            }

        }
    }
}
