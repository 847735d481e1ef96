/*
 * Narrows the fragment's country list to names that contain the typed text, ignoring case, each
 * time the country search field changes. When nothing matches, it shows tvCountryNotFound and
 * hides the list. Otherwise it shows the list and hands the matches to adapterCountry1.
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

internal class CountryFilterWatcher(
    private val dialog: Dialog,
    private val fragment: CreateUserFragment
) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {


    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val query = s.toString().toLowerCase()
        var filterlist: ArrayList<CountryData> = arrayListOf()
        // A null or empty country list returns before any view changes.
        if (fragment.arCountry.isNullOrEmpty()) {
            return
        }
        for (i in 0 until fragment.arCountry!!.size) {
            // Each country name must be non-null here; "in" keeps "India" and "Spain" but drops
            // "Peru", and an empty query keeps them all.
            if (fragment.arCountry!![i].name!!.toLowerCase()
                    .contains(query)
            ) {
                filterlist.add(fragment.arCountry!![i])
            }
        }
        if (filterlist.isEmpty()) {
            dialog.findViewById<TextView>(R.id.tvCountryNotFound).visibility = View.VISIBLE
            dialog.findViewById<RecyclerView>(R.id.rvCounryList).visibility = View.GONE

        } else {
            dialog.findViewById<TextView>(R.id.tvCountryNotFound).visibility = View.GONE
            dialog.findViewById<RecyclerView>(R.id.rvCounryList).visibility = View.VISIBLE

            fragment.adapterCountry1
                .addAll(filterlist)
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }
}
