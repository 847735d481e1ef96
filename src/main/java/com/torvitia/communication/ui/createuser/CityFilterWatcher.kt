/*
 * Filters the fragment's city list as the user types in the city dialog's search field, and
 * switches the dialog between its list and its not-found message. A city matches when its name
 * contains the typed text, ignoring case, and the matches go to the fragment's adapterCity1.
 */
package com.torvitia.communication.ui.createuser

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.CountryData

internal class CityFilterWatcher(
    private val dialog: Dialog,
    private val fragment: CreateUserFragment,
    private val inlinedId: Int
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {


    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Every name contains an empty query, so clearing the field matches all cities; "an"
        // matches "Milan" and "Tehran" but not "Paris".
        val query = s.toString().toLowerCase()
        var filterlist: ArrayList<CountryData> = arrayListOf()
        // With no cities loaded, the dialog views are left as they are.
        if (fragment.arCity.isNullOrEmpty()) {
            return
        }
        for (i in 0 until fragment.arCity!!.size) {
            if (fragment.arCity!![i].name!!.toLowerCase().contains(query)) {
                filterlist.add(fragment.arCity!![i])
            }
        }
        if (filterlist.isEmpty()) {
            dialog.findViewById<TextView>(R.id.tvCityNotFound).visibility = View.VISIBLE
            dialog.findViewById<RecyclerView>(R.id.rvCityList).visibility = View.GONE

        } else {
            dialog.findViewById<TextView>(R.id.tvCityNotFound).visibility = View.GONE
            dialog.findViewById<RecyclerView>(R.id.rvCityList).visibility = View.VISIBLE

            fragment.adapterCity1.addAll(filterlist)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
