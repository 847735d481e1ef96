/*
 * Shows a screen with a list of login history records loaded from the `loginHistory` request.
 * `onCreate` sets the layout and then calls `init`. `init` wires the back button, attaches the
 * adapter to the list and only then starts the request. The response either shows a not-found
 * message or passes the records to the adapter.
 */
package com.torvitia.communication.ui.loginhistory

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.LoginHistoryData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppLogger

class LoginHistoryActivity : BaseActivity(), View.OnClickListener {

	private lateinit var adapterLogin: LoginHistoryAdapter

	/**
	 * Only a click whose view id matches `ivBack` navigates back; a null view or any other id does
	 * nothing.
	 */
	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.ivBack -> onBackPressed()
			else -> {
			}
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_login_history)
		init()
	}

	private fun init() {
		findViewById<TextView>(R.id.tvTitle).text = "LoginHistoryDetail"
		findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)

		// The adapter must exist before `callLoginHistory` runs, because `onResponseSuccess` uses
		// the `lateinit` `adapterLogin` and would throw if it were unset.
		adapterLogin = LoginHistoryAdapter(R.layout.list_item_login_history, this)
		findViewById<RecyclerView>(R.id.rvLoginHistory).adapter = adapterLogin

		callLoginHistory()
	}

	private fun callLoginHistory() {
		// Adding the subscription to `mCompositeDisposable` ties it to that shared container
		// rather than leaving it untracked.
		mCompositeDisposable.add(callApi(requestInterface.loginHistory(), true)
			.subscribe({ onResponseSuccess(it) }, { onResponseFailure(it, true) }))
	}

	private fun onResponseSuccess(resp: BaseResponse<ArrayList<LoginHistoryData>>) {
		// When `onStatusFalse` returns true, the base class has taken over the response, so
		// nothing here runs.
		if (super.onStatusFalse(resp, true)) return
		AppLogger.e("LoginHistoryData json++ =>", Gson().toJson(resp))

		val list = resp.jsonResult
		// A null or empty list shows `tvNotFound` and hides the list; otherwise the reverse, so
		// only one of the two is visible.
		if (list.isNullOrEmpty()) {
			findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
			findViewById<RecyclerView>(R.id.rvLoginHistory).visibility = View.GONE

		} else {
			findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
			findViewById<RecyclerView>(R.id.rvLoginHistory).visibility = View.VISIBLE

			adapterLogin.addAll(list)
		}
	}
}
