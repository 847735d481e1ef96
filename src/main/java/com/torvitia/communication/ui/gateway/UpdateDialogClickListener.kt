/*
 * On a click, asks GatewaySettingsActivity to validate the input. If it passes, the activity's
 * current selections and ids, plus the dialog's text fields and active checkbox, are written into
 * the given RechargeTypeSettingsData. That object is then sent through the activity's API call
 * along with its id and list position, and the activity's dialog is dismissed.
 */
package com.torvitia.communication.ui.gateway

import android.app.Dialog
import android.view.View
import android.widget.CheckBox

import com.google.android.material.textfield.TextInputEditText
import com.torvitia.communication.R
import com.torvitia.communication.data.model.RechargeTypeSettingsData

internal class UpdateDialogClickListener(val dialog: Dialog,
                                         val activity: GatewaySettingsActivity,
                                         val settings: RechargeTypeSettingsData,
                                         val position: Int):View.OnClickListener  {
    override fun onClick(view: View?) {
      // When validation fails nothing is copied or sent, and the dialog stays open.
      if(activity.isValid()){
          // This is an alias, not a copy. Every assignment below changes the settings object this
          // listener was built with, which is also the object handed to the API call.
          val rechargeTypeData = settings
          rechargeTypeData.masterDistributorName =  activity.mName
          rechargeTypeData.distributorName =  activity.diName
          rechargeTypeData.dealerName =  activity.dlName
          rechargeTypeData.rechargeType =  activity.rcName
          rechargeTypeData.serviceName =  activity.sName
          rechargeTypeData.circle =  activity.crName
          // Trimming means a field holding only spaces is stored as an empty string.
          rechargeTypeData.userName =  activity.dialog.findViewById<TextInputEditText>(R.id.evUserName).text.toString().trim()
          rechargeTypeData.priority =  activity.dialog.findViewById<TextInputEditText>(R.id.evPriority).text.toString().trim()
          rechargeTypeData.password =  activity.dialog.findViewById<TextInputEditText>(R.id.evPassword).text.toString().trim()
          // Only the URL is read from this listener's own dialog; the other inputs come from
          // activity.dialog.
          rechargeTypeData.URL =  dialog.findViewById<TextInputEditText>(R.id.evURL).text.toString().trim()
          rechargeTypeData.logic =  activity.lName
          rechargeTypeData.gateWayName =  activity.gName
          rechargeTypeData.gateWayNameId =  activity.gId
          rechargeTypeData.gateWayLogicId =  activity.lId
          rechargeTypeData.masterDistributorId =  activity.mId
          rechargeTypeData.distributorId =  activity.diId
          rechargeTypeData.dealerId =  activity.dlId
          rechargeTypeData.isActive =  activity.dialog.findViewById<CheckBox>(R.id.chkIsActive).isChecked
          // The id is read from the object that was just updated, and the whole object and the row
          // position go with it.
          activity.callRechargeGateWayAPI(settings.id,settings,position)
          activity.dialog.dismiss()
      }
    }
}
