/*
 * Dismisses the dialog it was built with on any click, and does nothing else.
 */
package com.torvitia.communication.ui.gateway

import android.app.Dialog
import android.view.View

internal class DeleteDialogClickListener(val dialog : Dialog):View.OnClickListener {
    override fun onClick(view: View?) {
       dialog.dismiss()

    }
}
