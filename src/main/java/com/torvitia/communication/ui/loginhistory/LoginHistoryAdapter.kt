/*
 * Fills each login history row with the user name, source, IP address and login date as labelled
 * text. The `init` block registers the adapter as its own `OnBind` callback, so `BaseAdapter`
 * calls `onBind` for every row it shows.
 */
package com.torvitia.communication.ui.loginhistory

import android.view.View
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.LoginHistoryData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

class LoginHistoryAdapter(
	layout: Int,
	val click: View.OnClickListener
) : BaseAdapter<LoginHistoryData>(layout), BaseAdapter.OnBind<LoginHistoryData> {

	init { setOnBinding(this) }

	override fun onBind(view: View, position: Int, data: LoginHistoryData) {
		view.findViewById<TextView>(R.id.tvUserName).text = "UserName: %1s".format(data.userName)
		view.findViewById<TextView>(R.id.tvSource).text = "Source: %1s".format(data.source)
		view.findViewById<TextView>(R.id.tvIpAddress).text = "IpAddress: %1s".format(data.ipAddress)

		// When `isNotEmpty` rejects `loginDate`, the row shows "-" and `getDateFromLocal` is never
		// called.
		val date = if (AppGlobal.isNotEmpty(data.loginDate)) AppGlobal.getDateFromLocal(data.loginDate!!) else "-"
		view.findViewById<TextView>(R.id.tvLoginDate).text = "LoginDate: %1s".format(date)
	}
}
