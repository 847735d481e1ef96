/*
 * Closes the dialog passed at construction whenever its view is clicked; the clicked view is
 * ignored.
 */
package com.torvitia.communication.ui.comission.surcharge

import android.app.Dialog
import android.view.View

class SurchargeListAlertDeleteDismissListener(
    private val dialog: Dialog
) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
