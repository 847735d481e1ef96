/*
 * Closes the given dialog on any click, whichever view was clicked.
 */
package com.torvitia.communication.ui.comission.dmrcharge

import android.app.Dialog
import android.view.View

internal class AlertDeleteDialogClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
