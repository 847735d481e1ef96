/*
 * Binds one UserTypeData record to a list row, covering its text fields, an update/delete panel
 * and an expandable details section. The adapter registers itself as BaseAdapter's bind callback,
 * so row binding runs through onBind. Every clickable view gets the row position as its tag and
 * shares the single listener passed in, so that listener reads the tag to find the record.
 * Expansion is read only from data.isMore, so a row changes state only when that flag changes and
 * the row is bound again.
 */
package com.torvitia.communication.ui.MdsDisDillerListFragment

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppGlobal.Companion.isNotEmpty

class MDSAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<UserTypeData>(layout), BaseAdapter.OnBind<UserTypeData> {

    /**
     * Registers this instance as the OnBind callback, which routes BaseAdapter's per-row binding
     * to onBind below.
     */
    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: UserTypeData) {

        val tvuserName = view.findViewById<TextView>(R.id.tvUserName)
        // Each optional field shows "-" whenever isNotEmpty returns false, so a label is never
        // left blank.
        tvuserName.text = if (isNotEmpty(data.userName)) data.userName else "-"

        val tvName = view.findViewById<TextView>(R.id.tvName)
        tvName.text = String.format("%1s %2s", data.firstName, data.lastName)

        val tvBal = view.findViewById<TextView>(R.id.tvBalance)
        tvBal.text = if (isNotEmpty(data.walletBalance)) data.walletBalance else "-"

        val tvMN = view.findViewById<TextView>(R.id.tvMobileNo)
        tvMN.text = if (isNotEmpty(data.mobileNo)) data.mobileNo else "-"

        val tvBC = view.findViewById<TextView>(R.id.tvBalCap)
        tvBC.text = if (isNotEmpty(data.walletCap)) data.walletCap else "-"

        val tvEM = view.findViewById<TextView>(R.id.tvEmailId)
        tvEM.text = if (isNotEmpty(data.email)) data.email else "-"

        val tvcr = view.findViewById<TextView>(R.id.tvCreatedBy)
        // The !! is reached only after isNotEmpty has accepted createdDate, and the label shows
        // whatever AppGlobal.getDateFromLocal returns for it.
        tvcr.text = if (isNotEmpty(data.createdDate)) AppGlobal.getDateFromLocal(data.createdDate!!) else "-"

        val tvAC = view.findViewById<TextView>(R.id.tvAadharcardNo)
        tvAC.text = if (isNotEmpty(data.aadharNo)) data.aadharNo else "-"

        val tvPC = view.findViewById<TextView>(R.id.tvPancardNo)
        tvPC.text = if (isNotEmpty(data.panNo)) data.panNo else "-"

        val tvGS = view.findViewById<TextView>(R.id.tvGstNo)
        tvGS.text = if (isNotEmpty(data.gstNo)) data.gstNo else "-"

        // Only users one role level below the logged-in user can be updated or deleted
        if (data.userType == (pref.userData.roleId!! + 1).toString()) {
            // The update and delete icons carry the same position tag, so the shared listener has
            // to tell them apart by view id. The match above compares strings and throws through
            // roleId!! if the stored user has no roleId; for example, roleId 2 matches only
            // userType "3".
            val llUD = view.findViewById<LinearLayout>(R.id.llUpdDel)
            llUD.visibility = View.VISIBLE

            val updateIV = view.findViewById<ImageView>(R.id.ivUpdate)
            updateIV.tag = position
            view.findViewById<ImageView>(R.id.ivUpdate).setOnClickListener(click)

            val deleteIV = view.findViewById<ImageView>(R.id.ivDelete)
            deleteIV.tag = position
            view.findViewById<ImageView>(R.id.ivDelete).setOnClickListener(click)

        } else {
            // The panel is hidden explicitly so the row's look does not depend on what the view
            // showed when it was bound before.
            view.findViewById<LinearLayout>(R.id.llUpdDel).visibility = View.GONE
        }

        // isMore!! throws if the flag is null. True shows the details with the "less" icon, and
        // false collapses them and shows "more".
        if (data.isMore!!) {
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.less)
            val llMoreLess = view.findViewById<LinearLayout>(R.id.llMoreLess)
            llMoreLess.visibility = View.VISIBLE
        } else {
            val llMoreLess = view.findViewById<LinearLayout>(R.id.llMoreLess)
            llMoreLess.visibility = View.GONE
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.more)
        }

        // Tags are rewritten on every bind so the toggle and the whole card always report this
        // row's current position to the shared listener.
        val moreLessIV = view.findViewById<ImageView>(R.id.ivMoreLess)
        moreLessIV.tag = position
        view.findViewById<ImageView>(R.id.ivMoreLess).setOnClickListener(click)

        val mainCV = view.findViewById<CardView>(R.id.llMDSMain)
        mainCV.tag = position
        view.findViewById<CardView>(R.id.llMDSMain).setOnClickListener(click)
    }
}
