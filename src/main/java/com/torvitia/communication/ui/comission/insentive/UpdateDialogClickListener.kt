/*
 * Handles the save action of an edit dialog: when the activity's form passes validation, it copies
 * the dialog's amount fields and the activity's current selections into the given record, asks the
 * activity to send the update for that position, then closes the dialog. The record is changed in
 * place, so any list holding that same object sees the new values.
 */
package com.torvitia.communication.ui.comission.insentive

import android.app.Dialog
import android.view.View

import com.google.android.material.textfield.TextInputEditText
import com.torvitia.communication.R
import com.torvitia.communication.data.model.CommissionData

internal class UpdateDialogClickListener(
    private val dialog: Dialog, private val activity: IncentiveListActivity,
    private val incData: CommissionData, private val pos: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        if (activity.isValid()) {
            incData.apply {
                // Each value is the trimmed text of a dialog field, stored as a string.
                minIncentive = dialog.findViewById<TextInputEditText>(R.id.evMinIncentive).text.toString().trim()
                maxIncentive = dialog.findViewById<TextInputEditText>(R.id.evMaxIncentive).text.toString().trim()
                amount = dialog.findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim()
                userType = activity.uId
                masterDistId = activity.mId
                masterDistName = activity.mName
                distributorId = activity.diId
                distributorName = activity.diName
                dealerId = activity.dlId
                dealerName = activity.dlName
                serviceId = activity.sId
                serviceName = activity.sName
                circle = activity.crName
                rechargeType = activity.rcName
                calculateType = activity.caltype
            }
            activity.callUpdateIncentiveSettingAPI(pos, incData)
            // This dismisses the dialog passed in, and it runs only when validation passed.
            dialog.dismiss()
        }
    }
}
