/*
 * Filters the activity's service list by name as the user types in a dialog's search field,
 * matching a lowercased substring. Matches go to the activity's adapter and the dialog's list is
 * shown; with no match, a not-found label replaces the list. Nothing happens until the activity's
 * service list is set and non-empty.
 */
package com.torvitia.communication.ui.utilityrecharge

import android.app.Dialog
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.ServiceData

class AlertShowUtilityTextWatcher(val dialog: Dialog, private val activity: UtilityBillActivity) :
    TextWatcher {

    override fun afterTextChanged(p0: Editable?) {

    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

    }

    /**
     * For example, typing "Gas" becomes "gas" and matches any service whose lowercased name
     * contains it; an empty field matches every service with a name, and a null name never
     * matches.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val filterText = s.toString().toLowerCase()
        val searchedUtility = ArrayList<ServiceData>()

        if (isArServiceInitialized() && activity.arService.isNotEmpty()) {
            for (counter in activity.arService.indices) {

                if (activity.arService[counter].serviceName?.toLowerCase()?.contains(filterText) == true) {
                    searchedUtility.add(activity.arService[counter])
                }
            }
            if (searchedUtility.isEmpty()) {
                dialog.findViewById<TextView>(R.id.tvUtilityNotFound).visibility = View.VISIBLE
                dialog.findViewById<RecyclerView>(R.id.rvUtility).visibility = View.GONE
            } else {
                dialog.findViewById<TextView>(R.id.tvUtilityNotFound).visibility = View.GONE
                dialog.findViewById<RecyclerView>(R.id.rvUtility).visibility = View.VISIBLE
                activity.adapterService1.addAll(searchedUtility)
            }
        }
    }

    // arService is lateinit in the activity and may not be set yet
    private fun isArServiceInitialized(): Boolean = try {
        activity.arService
        true
    } catch (e: UninitializedPropertyAccessException) {
        false
    }
}
