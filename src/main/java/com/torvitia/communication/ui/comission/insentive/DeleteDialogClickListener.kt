/*
 * Closes the given dialog on any click, ignoring which view was clicked.
 */
package com.torvitia.communication.ui.comission.insentive

import android.app.Dialog
import android.view.View

internal class DeleteDialogClickListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(v: View) {
        dialog.dismiss()
    }
}
