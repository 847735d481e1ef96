/*
 * Closes the dialog passed in at construction on any click it receives.
 */
package com.torvitia.communication.ui.utilityrecharge

import android.app.Dialog
import android.view.View

internal class GasBillInfoDismissListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
