/*
 * Copies edited charge settings into an existing charge record and asks the activity to send the
 * update. Selection values come from the activity's fields, amounts and the active flag come from
 * the dialog's inputs, and several charge, tax and debit fields are reset to fixed zero strings.
 * The record is changed in place, so any holder of this same instance sees the new values even
 * before the request finishes.
 */
package com.torvitia.communication.ui.comission.dmrcharge

import android.app.Dialog
import android.view.View
import android.widget.CheckBox

import com.google.android.material.textfield.TextInputEditText
import com.torvitia.communication.R
import com.torvitia.communication.data.model.DMRChargeData

internal class AlertUpdateDialogClickListener(private val dialog: Dialog, private val activity: DMRChargeListActivity, private val data: DMRChargeData, private val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {

        // When validation fails nothing is copied or sent, and the dialog stays open.
        if (activity.isValid()) {

            data.dmrGateWay = activity.dmrGateway
            data.serviceType = activity.sType
            data.serviceId = activity.sId
            data.serviceName = activity.sName
            // Each cast expects a TextInputEditText with this id in the dialog layout; a missing
            // view yields null and the cast throws. Text is trimmed, so "  50 " is stored as "50".
            data.minAmount = (dialog.findViewById<View>(R.id.evMinAmount) as TextInputEditText).text.toString().trim()
            data.maxAmount = (dialog.findViewById<View>(R.id.evMaxAmount) as TextInputEditText).text.toString().trim()
            data.calculateType = activity.caltype
            // These six fields are not read from any input and are always overwritten with "0.00".
            data.ekoCharges = "0.00"
            data.ekoReturnCharges = "0.00"
            data.inTDS = "0.00"
            data.inTDSTax = "0.00"
            data.ekoMinAmount = "0.00"
            data.serviceTax = "0.00"
            data.userType = activity.uType
            data.mdsId = activity.mId
            data.mdsName = activity.mName
            data.distId = activity.diId
            data.distName = activity.diName
            data.dealerId = activity.dlId
            data.dealerName = activity.dlName
            data.dealerDebitAmount = (dialog.findViewById<View>(R.id.evDealerDebitAmount) as TextInputEditText).text.toString().trim()
            data.distributorCreditAmount = (dialog.findViewById<View>(R.id.evDistributorCreditAmount) as TextInputEditText).text.toString().trim()
            data.distributorDebitAmount = "0.00"
            data.masterDistributorCreditAmount = (dialog.findViewById<View>(R.id.evMasterDistributorCreditAmount) as TextInputEditText).text.toString().trim()
            data.masterDistributorDebitAmount = "0.00"
            data.dealerCreditAmount = (dialog.findViewById<View>(R.id.evDealerCreditAmount) as TextInputEditText).text.toString().trim()
            // The active flag is read from the checkbox state at click time.
            data.isActive = (dialog.findViewById<View>(R.id.chkIsActive) as CheckBox).isChecked
            // The listener's fixed position is passed along with the mutated record.
            activity.callUpdateDMRChargeSettingAPI(position, data)
            // Closes the dialog held by the activity only after the update request has been made.
            activity.dialog.dismiss()
        }
    }
}
