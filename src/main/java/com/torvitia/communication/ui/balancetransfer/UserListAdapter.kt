/*
 * Fills each user row with name, balance and mobile number, and registers itself as its own
 * binder. It stores the row position in the tag for the click listener.
 */
package com.torvitia.communication.ui.balancetransfer

import android.view.View
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseAdapter
import kotlinx.android.synthetic.main.list_item_users.view.*

class UserListAdapter(
        layout: Int,
        val click: View.OnClickListener
) : BaseAdapter<UserTypeData>(layout), BaseAdapter.OnBind<UserTypeData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: UserTypeData) {
        view.tvUserName.text = data.userName
        view.tvBalance.text=data.walletBalance
        // Id "0" marks the "All" placeholder, which has no number; visibility is set in both
        // branches so a row never keeps the state from earlier data.
        if (data.id == "0") {
            view.tvMobileNo.visibility = View.GONE
        } else {
            view.tvMobileNo.visibility = View.VISIBLE
            view.tvMobileNo.text = data.mobileNo
        }
        view.llUserMain.tag = position
        view.llUserMain.setOnClickListener(click)
    }
}
