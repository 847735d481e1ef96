/*
 * Dismisses the country dialog when the view it is attached to is clicked.
 */
package com.torvitia.communication.ui.createuser

import android.app.Dialog
import android.view.View

internal class CountryDialogDismissListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View?) {
        dialog.dismiss()
    }
}
