/*
 * Sends a complaint for one recharge when clicked: reads the remark typed in the dialog, passes it
 * trimmed with the recharge id to the activity's complaint call, then closes the activity's
 * complaint dialog.
 */
package com.torvitia.communication.ui.utilityrecharge

import android.app.Dialog
import android.view.View
import com.google.android.material.textfield.TextInputEditText
import com.torvitia.communication.R

internal class AlertComplainClickListener(private val dialog: Dialog, private val activity: UtilityBillActivity, private val rechargeId: String) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val remark: TextInputEditText = dialog.findViewById(R.id.evRemark)
        val remarkText = remark.text.toString()

        activity.callComplainAPI(
            rechargeId,
            remarkText.trim())
        activity.dialogComplain.dismiss()
    }
}
