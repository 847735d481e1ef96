/*
 * Saves an edited surcharge entry from an edit dialog when its update button is clicked. On click
 * it asks the activity to validate, then copies the three amounts typed in the dialog and the
 * activity's current selection values into the given CommissionData. It then hands that object and
 * its list position to the activity's update call. The activity's dialog is dismissed once
 * validation has passed.
 */
package com.torvitia.communication.ui.comission.surcharge

import android.app.Dialog
import android.view.View

import com.google.android.material.textfield.TextInputEditText
import com.torvitia.communication.R
import com.torvitia.communication.data.model.CommissionData

class SurchargeListUpdateClickListener(
    private val dialog: Dialog,
    private val activity: SurchargeListActivity,
    private val data: CommissionData,
    private val pos: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        if (activity.isValid()) {
            // Inside apply, names such as uId, mId and caltype resolve to the activity's
            // properties, so their values are read when the click happens, not when the listener
            // is built.
            activity.apply {
                data.minSurcharge = dialog.findViewById<TextInputEditText>(R.id.evMinIncentive).text.toString().trim()
                data.maxSurcharge = dialog.findViewById<TextInputEditText>(R.id.evMaxIncentive).text.toString().trim()
                data.amount = dialog.findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim()
                data.userType = uId
                data.masterDistId = mId
                data.masterDistName = mName
                data.distributorId = diId
                data.distributorName = diName
                data.dealerId = dlId
                data.dealerName = dlName
                data.serviceId = sId
                data.serviceName = sName
                data.circle = crName
                data.surchargeType = rcName
                data.calculateType = caltype
            }

            // Sends the same mutated object along with pos, the position fixed when this listener
            // was created.
            activity.callUpdateSurchargeSettingAPI(pos, data)
            activity.dialog.dismiss()
        }
    }
}
