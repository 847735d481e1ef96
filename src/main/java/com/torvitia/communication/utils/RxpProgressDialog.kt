/*
 * Builds a full-screen, untitled dialog on a transparent background that shows the
 * dialog_loader_rxp layout and can't be cancelled by back press or outside touch; run shows it and
 * dismiss hides it.
 */
package com.torvitia.communication.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.torvitia.communication.R

class RxpProgressDialog(val activity: Activity) : Thread() {

    var dialog: Dialog? = null
    var view : View? = null

    init{
        val context: Context? = AppGlobal.SetDialogTheme(activity)
        // The !! throws NullPointerException if SetDialogTheme returned null.
        dialog = Dialog(context!!)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.window!!.setBackgroundDrawableResource(R.color.colorTransparent)
        dialog!!.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        view = activity.layoutInflater.inflate(R.layout.dialog_loader_rxp, null)
        dialog!!.setContentView(view!!)
        // Both flags start false, so callers must call these setters with true to let the user
        // close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

    }

    override fun run() {
        // With no Runnable given to Thread(), super.run does nothing, so show is the only effect.
        super.run()
        dialog!!.show()
    }
    fun dismiss(){
        dialog!!.dismiss()
    }

    fun setCancelable(set:Boolean){
        dialog!!.setCancelable(set)
    }

    fun setCanceledOnTouchOutside(set:Boolean){
        dialog!!.setCanceledOnTouchOutside(set)
    }

}
