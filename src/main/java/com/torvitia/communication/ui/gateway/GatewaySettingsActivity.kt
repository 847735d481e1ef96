/*
 * Shows the recharge gateway settings fetched from the server in a list, and lets the user switch
 * each entry on or off, edit it in a dialog, or delete it. Row buttons and switches call back into
 * this activity. Spinner selections then start chained requests: a master distributor loads
 * distributors, a distributor loads dealers, a gateway logic loads gateway names, and a gateway
 * name loads that gateway's URL and credentials. The chosen names and ids are kept in activity
 * fields that the spinners write and the update button copies back into the row's record. The
 * update dialog must be created before any spinner callback or list response runs, because they
 * all find their views through it.
 */
package com.torvitia.communication.ui.gateway

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.CircleData
import com.torvitia.communication.data.model.GatewayLogicData
import com.torvitia.communication.data.model.GatewaySettingsData
import com.torvitia.communication.data.model.RechargeTypeData
import com.torvitia.communication.data.model.RechargeTypeSettingsData
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.data.model.UserTypeData
import com.torvitia.communication.ui.base.BaseActivity
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger

/**
 * Acts as the click listener for the back arrow and the row buttons, the check listener for the
 * row switches, and the selection listener for every spinner in the update dialog.
 */
class GatewaySettingsActivity : BaseActivity(), View.OnClickListener, AdapterView.OnItemSelectedListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Holds the current update dialog and is replaced each time one opens; being lateinit, any
	 * read before the first alertUpdateDialog call throws.
	 */
	lateinit var dialog: Dialog

	/**
	 * The list adapter lives for the whole activity, while the spinner adapters below are rebuilt
	 * each time their data arrives.
	 */
	private lateinit var adapterGatewaySettings: GatewaySettingsAdapter
	private lateinit var adapterMaster: UserByTypeSpinnerAdapter
	private lateinit var adapterDistributor: UserByTypeSpinnerAdapter
	private lateinit var adapterDealer: UserByTypeSpinnerAdapter
	private lateinit var adapterService: ServiceSpinnerAdapter
	private lateinit var adapterCircle: CircleSpinnerAdapter
	private lateinit var adapterRecharge: RechargeSpinnerAdapter
	private lateinit var adapterSpGateway: LogicGatewaySpinnerAdapter
	private lateinit var adapterSpGatewayName: GatewayNameSpinnerAdapter

	/**
	 * Current dialog selections: an id of "0" with the name "All" stands for no specific user, and
	 * service, circle and recharge type are kept by name only because they are matched by name.
	 */
	var mName = ""
	var diName = ""
	var dlName = ""
	var mId = "0"
	var diId = "0"
	var dlId = "0"
	var lName = ""
	var lId = "0"
	var gName = ""
	var gId = "0"
	var sName = ""
	var crName = ""
	var rcName = ""

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_gateway_settings)
		init()
	}

	/**
	 * Wires the list, starts the initial fetch and hooks up the back arrow; the list stays empty
	 * until the fetch answers.
	 */
	private fun init() {
		val tvTitle: TextView = findViewById(R.id.tvTitle)
		tvTitle.text = getString(R.string.gateway_settings)

		// The activity is passed in for both of the adapter's trailing arguments, so row clicks
		// and switch changes come back to onClick and onCheckedChanged.
		adapterGatewaySettings = GatewaySettingsAdapter(R.layout.list_item_gateway_settings, this, this)
		val rvGatewaySettings: RecyclerView = findViewById(R.id.rvGatewaySettings)
		rvGatewaySettings.adapter = adapterGatewaySettings

		callGateWaySettingsAPI()

		val ivBack: ImageView = findViewById(R.id.ivBack)
		ivBack.setOnClickListener(this)
	}

	override fun onClick(v: View?) {
		when (v?.id) {
			R.id.ivBack -> {
				onBackPressed()
			}
			R.id.ivUpdate -> {
				// Row buttons carry their list position in the view tag, so a tag that is not an
				// Int throws ClassCastException here.
				val pos = v.tag as Int
				alertUpdateDialog(pos)
			}
			R.id.ivDelete -> {
				val pos = v.tag as Int
				alertDeleteDialog("Do you want to delete GatewaySettingsData", pos)
			}

		}
	}

	/**
	 * Toggling a row switch flips IsActive on a copy of the adapter's record, then sends the
	 * whole record with the new flag, keeping the rest of its fields unchanged.
	 */
	override fun onCheckedChanged(c: CompoundButton?, isChecked: Boolean) {
		when (c?.id) {
			R.id.swAction -> {
				val pos = c.tag as Int
				val rcData = adapterGatewaySettings.getItem(pos).copy()
				rcData.isActive = isChecked
				callRechargeGateWayAPI(rcData.id, rcData, pos)
			}
		}
	}

	/**
	 * Each spinner writes its chosen item into the selection fields, and some selections start the
	 * next request in a chain; the `!!` reads throw if the server sent an item without that field.
	 */
	override fun onItemSelected(v: AdapterView<*>?, view: View?, position: Int, id: Long) {
		when (v?.id) {
			R.id.spMasterDis -> {
				val data = adapterMaster.getItem(position) as UserTypeData
				mId = data.id!!
				mName = data.userName!!
				if (mId == "0") {
					// "All" master distributor: distributor and dealer fall back to "All" as well
					val list = ArrayList<UserTypeData>()
					val type = UserTypeData()
					type.id = "0"
					type.userName = "All"

					diId = "0"
					diName = "All"
					dlId = "0"
					dlName = "All"

					list.add(0, type)
					adapterDistributor = UserByTypeSpinnerAdapter(list, this)
					dialog.findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor

					adapterDealer = UserByTypeSpinnerAdapter(list, this)
					dialog.findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
				} else {
					// A real master distributor loads its distributors, and that response then
					// goes on to load dealers.
					val uType = 3
					callUserByParentIdInAdmin(mId, uType)
				}
			}
			R.id.spDistributor -> {
				val data = adapterDistributor.getItem(position) as UserTypeData
				diName = data.userName!!
				diId = data.id!!
				// Picking a distributor reloads the dealer spinner with that distributor's
				// children, and the preselection there uses the current dlId.
				val uType = 4
				callUserByParentIdInAdmin(diId, uType)
			}
			R.id.spDealer -> {
				val data = adapterDealer.getItem(position) as UserTypeData
				dlId = data.id!!
				dlName = data.userName!!
			}
			R.id.spServiceName -> {
				val data = adapterService.getItem(position) as ServiceData
				sName = data.serviceName!!
			}
			R.id.spCircle -> {
				val data = adapterCircle.getItem(position) as CircleData
				crName = data.stateName!!
			}
			R.id.spRechargeType -> {
				val data = adapterRecharge.getItem(position) as RechargeTypeData
				rcName = data.rechargeTypeName!!
			}

			// Changing the logic reloads the gateway names for it; the names response preselects
			// the entry whose id equals gId.
			R.id.spGatewayLogic -> {
				val data = adapterSpGateway.getItem(position) as GatewayLogicData
				lId = data.id!!
				lName = data.gateWaylogicName!!
				callGateWayNameAPI(lId)
			}

			R.id.spGatewayName -> {
				val data = adapterSpGatewayName.getItem(position) as GatewaySettingsData
				gName = data.gateWayName!!
				gId = data.id!!
				// Whenever this spinner reports a selection, the gateway's detail is fetched and
				// overwrites the URL, user name and password fields in the dialog.
				callGatewaySettingdetailAPI(data.id!!)
			}
		}
	}

	override fun onNothingSelected(parent: AdapterView<*>?) {

	}

	/**
	 * Builds a fresh update dialog for the row at pos, fills the text fields and selection fields
	 * from the row, then fires five list requests in parallel whose responses each preselect the
	 * matching entry.
	 */
	private fun alertUpdateDialog(pos: Int) {
		try {
			val uGSettings = adapterGatewaySettings.getItem(pos)
			dialog = Dialog(this)
			dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
			dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
			dialog.setContentView(R.layout.dialog_update_gateway_settings)
			dialog.setCanceledOnTouchOutside(true)

			dialog.findViewById<TextInputEditText>(R.id.evUserName).setText(uGSettings.userName)
			dialog.findViewById<TextInputEditText>(R.id.evPassword).setText(uGSettings.password)
			dialog.findViewById<TextInputEditText>(R.id.evURL).setText(uGSettings.URL)
			dialog.findViewById<TextInputEditText>(R.id.evPriority).setText(uGSettings.priority)
			dialog.findViewById<CheckBox>(R.id.chkIsActive).isChecked = uGSettings.isActive!!

			// These fields must be set before the requests below, because every list response
			// looks for its preselected entry by comparing against them.
			lId = uGSettings.gateWayLogicId!!
			lName = uGSettings.logic!!

			mId = uGSettings.masterDistributorId
			mName = uGSettings.masterDistributorName
			diId = uGSettings.distributorId
			diName = uGSettings.distributorName
			dlId = uGSettings.dealerId
			dlName = uGSettings.dealerName

			crName = uGSettings.circle!!

			sName = uGSettings.serviceName!!

			rcName = uGSettings.rechargeType

			gId = uGSettings.gateWayNameId!!
			gName = uGSettings.gateWayName!!

			// Type 2 loads master distributors, and the response preselects the row's master
			// distributor id.
			val uType = 2
			callMasterUserTypeAPI(uType, mId)
			callServiceAPI()
			callCircleAPI()
			callRechargeTypeAPI()
			callGateWayLogicAPI()

			// The update button validates the text fields first, then writes every selection and
			// text value into a copy of uGSettings, the adapter's own record, and sends it under
			// that record's id.
			dialog.findViewById<TextView>(R.id.tvuUpdate).setOnClickListener {
				if (!isValid()) {
					return@setOnClickListener
				}
				val uGSettings = uGSettings.copy()

				uGSettings.masterDistributorName = mName
				uGSettings.masterDistributorId = mId
				uGSettings.distributorName = diName
				uGSettings.distributorId = diId
				uGSettings.dealerName = dlName
				uGSettings.dealerId = dlId

				uGSettings.circle = crName
				uGSettings.serviceName = sName
				uGSettings.rechargeType = rcName

				uGSettings.userName = dialog.findViewById<TextInputEditText>(R.id.evUserName).text.toString()
				uGSettings.password = dialog.findViewById<TextInputEditText>(R.id.evPassword).text.toString()
				uGSettings.gateWayLogicId = lId
				uGSettings.logic = lName
				uGSettings.gateWayNameId = gId
				uGSettings.gateWayName = gName
				uGSettings.URL = dialog.findViewById<TextInputEditText>(R.id.evURL).text.toString()
				uGSettings.priority = dialog.findViewById<TextInputEditText>(R.id.evPriority).text.toString()
				uGSettings.isActive = dialog.findViewById<CheckBox>(R.id.chkIsActive).isChecked

				callRechargeGateWayAPI(uGSettings.id, uGSettings, pos)
				// The dialog closes as soon as the request is sent, and the row is refreshed later
				// by the success handler.
				dialog.dismiss()
			}

			dialog.findViewById<TextView>(R.id.tvuCancel).setOnClickListener { dialog.dismiss() }
			this.setLayoutParams(dialog)
			dialog.show()
		} catch (e: Exception) {
			AppGlobal.alertDialog(this, e.message ?: e.toString())
		}
	}

	/**
	 * Shows a yes/no confirmation built on the help dialog layout, and only the yes button deletes
	 * the row at pos.
	 */
	private fun alertDeleteDialog(message: String, pos: Int) {
		try {
			val deleteDialog = Dialog(this)
			deleteDialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
			deleteDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
			deleteDialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
			deleteDialog.setContentView(R.layout.dialog_help)
			deleteDialog.setCanceledOnTouchOutside(true)
			deleteDialog.findViewById<TextView>(R.id.tvHelpMsg).text = message
			deleteDialog.findViewById<TextView>(R.id.tvHelpYes).setOnClickListener {
				callDelGateWayAPI(pos)
				deleteDialog.dismiss()
			}
			deleteDialog.findViewById<TextView>(R.id.tvHelpNo).setOnClickListener { deleteDialog.dismiss() }
			this.setLayoutParams(deleteDialog)
			deleteDialog.show()
		} catch (e: Exception) {
		}
	}

	/**
	 * Fetches every saved gateway setting to fill the list.
	 */
	private fun callGateWaySettingsAPI() {

		mCompositeDisposable.add(callApi(requestInterface.rechargeGateway(), true).subscribe({
			onGatewayResponseSuccess(it)
		}, {
			onResponseFailure(it, true)
		})
		)
	}

	/**
	 * A response that onStatusFalse rejects stops here; otherwise a null or empty result shows the
	 * not-found text in place of the list.
	 */
	private fun onGatewayResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeSettingsData>>) {
		if (super.onStatusFalse(resp, true)) return

		val rvGatewaySettings: RecyclerView = findViewById(R.id.rvGatewaySettings)
		val tvNotFound: TextView = findViewById(R.id.tvNotFound)
		val gateWaySettings = resp.jsonResult

		if (!gateWaySettings.isNullOrEmpty()) {
			rvGatewaySettings.visibility = View.VISIBLE
			tvNotFound.visibility = View.GONE
			adapterGatewaySettings.addAll(gateWaySettings)
		} else {
			rvGatewaySettings.visibility = View.GONE
			tvNotFound.visibility = View.VISIBLE
		}
	}

	/**
	 * The mId parameter shadows the field, so the value passed in is the one used for
	 * preselection.
	 */
	private fun callMasterUserTypeAPI(uType: Int, mId: String) {

		mCompositeDisposable.add(callApi(requestInterface.usersByType(uType), true).subscribe({
			onResponseSuccess(it, mId)
		}, {
			onResponseFailure(it, true)
		})
		)
	}

	/**
	 * Prepends an "All" entry with id "0", which shifts server entries up by one. For example,
	 * server [A id 7, B id 9] with mId "9" becomes [All, A, B] and selects index 2. An empty or
	 * null result leaves the spinner as it was.
	 */
	private fun onResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>, mId: String) {
		if (super.onStatusFalse(resp, true)) return
		val json = Gson().toJson(resp)
		AppLogger.e("UserTypeData json++ =>", json)

		val list = resp.jsonResult
		if (!list.isNullOrEmpty()) {
			val type = UserTypeData()
			type.userName = "All"
			type.id = "0"

			list.add(0, type)
			adapterMaster = UserByTypeSpinnerAdapter(list, this)
			dialog.findViewById<Spinner>(R.id.spMasterDis).adapter = adapterMaster
			dialog.findViewById<Spinner>(R.id.spMasterDis).onItemSelectedListener = this

			for (i in list.indices) {
				if (list[i].id == mId) {
					dialog.findViewById<Spinner>(R.id.spMasterDis).setSelection(i)
					break
				}
			}
		}
	}

	// uType 3 loads distributors, any other value loads dealers
	private fun callUserByParentIdInAdmin(s: String, uType: Int) {
		mCompositeDisposable.add(callApi(requestInterface.userByParentIdInAdmin(s), true)
				.subscribe({ onUserByParentIdInAdminResponseSuccess(it, uType) }, { onResponseFailure(it, true) })
		)
	}

	/**
	 * Type 3 fills the distributor spinner and any other value fills the dealer spinner. Neither
	 * list gets an "All" entry unless the server returns nothing, in which case the ids reset to
	 * "0" and a lone "All" item is shown.
	 */
	private fun onUserByParentIdInAdminResponseSuccess(resp: BaseResponse<ArrayList<UserTypeData>>, uType: Int) {
		if (super.onStatusFalse(resp, true)) return
		val json = Gson().toJson(resp)
		AppLogger.e("UserByParentIdInAdmin Data json++ =>", json)
		if (uType == 3) {
			val list3 = resp.jsonResult
			if (!list3.isNullOrEmpty()) {
				adapterDistributor = UserByTypeSpinnerAdapter(resp.jsonResult!!, this)
				dialog.findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
				dialog.findViewById<Spinner>(R.id.spDistributor).onItemSelectedListener = this

				for (i in resp.jsonResult!!.indices) {
					if (resp.jsonResult!![i].id == diId) {
						dialog.findViewById<Spinner>(R.id.spDistributor).setSelection(i)
						break
					}
				}
				// Dealers are requested for the preselected distributor; this local diId shadows
				// the field, which keeps its value.
				val diId = resp.jsonResult!![dialog.findViewById<Spinner>(R.id.spDistributor).selectedItemPosition].id!!
				val tempUType = 4
				callUserByParentIdInAdmin(diId, tempUType)
			} else {
				diId = "0"
				diName = "All"
				dlId = "0"
				dlName = "All"

				val list = ArrayList<UserTypeData>()
				val type = UserTypeData()
				type.id = "0"
				type.userName = "All"
				list.add(0, type)
				adapterDistributor = UserByTypeSpinnerAdapter(list, this)
				dialog.findViewById<Spinner>(R.id.spDistributor).adapter = adapterDistributor
				adapterDealer = UserByTypeSpinnerAdapter(list, this)
				dialog.findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
			}
		} else {
			val dealer = resp.jsonResult
			if (!dealer.isNullOrEmpty()) {
				adapterDealer = UserByTypeSpinnerAdapter(resp.jsonResult!!, this)
				dialog.findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
				dialog.findViewById<Spinner>(R.id.spDealer).onItemSelectedListener = this

				// The loop has no break, so if several dealers share dlId, the last match is the
				// one selected.
				for (i in resp.jsonResult!!.indices) {
					if (resp.jsonResult!![i].id == dlId) {
						dialog.findViewById<Spinner>(R.id.spDealer).setSelection(i)
					}
				}
			} else {
				dlId = "0"
				dlName = "All"

				val list = ArrayList<UserTypeData>()
				val type = UserTypeData()
				type.id = "0"
				type.userName = "All"
				list.add(0, type)
				adapterDealer = UserByTypeSpinnerAdapter(list, this)
				dialog.findViewById<Spinner>(R.id.spDealer).adapter = adapterDealer
			}
		}
	}

	private fun callServiceAPI() {

		mCompositeDisposable.add(callApi(requestInterface.service(), true).subscribe({
			onServiceResponseSuccess(it)
		}, {
			onResponseFailure(it, true)
		})
		)
	}

	/**
	 * The service list gets no "All" entry and is matched by name against sName; a null result
	 * throws at `!!`.
	 */
	private fun onServiceResponseSuccess(resp: BaseResponse<ArrayList<ServiceData>>) {
		if (super.onStatusFalse(resp, true)) return
		val json = Gson().toJson(resp)
		AppLogger.e("ServiceData json++ =>", json)
		val list = resp.jsonResult!!
		adapterService = ServiceSpinnerAdapter(list, this)
		dialog.findViewById<Spinner>(R.id.spServiceName).adapter = adapterService
		dialog.findViewById<Spinner>(R.id.spServiceName).onItemSelectedListener = this

		for (i in list.indices) {
			if (list[i].serviceName == sName) {
				dialog.findViewById<Spinner>(R.id.spServiceName).setSelection(i)
				break
			}
		}
	}

	private fun callCircleAPI() {

		mCompositeDisposable.add(callApi(requestInterface.circle(), true).subscribe({
			onCircleResponseSuccess(it)
		}, {
			onResponseFailure(it, true)
		})
		)
	}

	/**
	 * Prepends an "All" circle with id "0" and preselects by state name, so a row whose circle is
	 * "All" lands on index 0.
	 */
	private fun onCircleResponseSuccess(resp: BaseResponse<ArrayList<CircleData>>) {
		if (super.onStatusFalse(resp, true)) return
		val json = Gson().toJson(resp)
		AppLogger.e("Circle Data json++ =>", json)
		val list = resp.jsonResult!!
		val all = CircleData()
		all.id = "0"
		all.stateName = "All"
		list.add(0, all)
		adapterCircle = CircleSpinnerAdapter(list, this)
		dialog.findViewById<Spinner>(R.id.spCircle).adapter = adapterCircle
		dialog.findViewById<Spinner>(R.id.spCircle).onItemSelectedListener = this

		for (i in list.indices) {
			if (list[i].stateName == crName) {
				dialog.findViewById<Spinner>(R.id.spCircle).setSelection(i)
				break
			}
		}
	}

	private fun callRechargeTypeAPI() {

		mCompositeDisposable.add(callApi(requestInterface.rechargeType(), true).subscribe({
			onRechargeResponseSuccess(it)
		}, {
			onResponseFailure(it, true)
		})
		)
	}

	/**
	 * Same pattern as circles: an "All" entry at index 0, then preselection by name against
	 * rcName.
	 */
	private fun onRechargeResponseSuccess(resp: BaseResponse<ArrayList<RechargeTypeData>>) {
		if (super.onStatusFalse(resp, true)) return
		val json = Gson().toJson(resp)
		AppLogger.e("RechargeType Data json++ =>", json)
		val list = resp.jsonResult!!
		val all = RechargeTypeData()
		all.id = "0"
		all.rechargeTypeName = "All"
		list.add(0, all)
		adapterRecharge = RechargeSpinnerAdapter(list, this)
		dialog.findViewById<Spinner>(R.id.spRechargeType).adapter = adapterRecharge
		dialog.findViewById<Spinner>(R.id.spRechargeType).onItemSelectedListener = this

		for (i in list.indices) {
			if (list[i].rechargeTypeName == rcName) {
				dialog.findViewById<Spinner>(R.id.spRechargeType).setSelection(i)
				break
			}
		}
	}

	private fun callGateWayLogicAPI() {

		mCompositeDisposable.add(callApi(requestInterface.gatewayLogic(), true).subscribe({
			onLogicGatewayResponseSuccess(it)
		}, {
			onResponseFailure(it, true)
		})
		)
	}

	/**
	 * Gateway logics get no "All" entry and are matched by id against lId, and the selection that
	 * follows loads that logic's gateway names.
	 */
	private fun onLogicGatewayResponseSuccess(resp: BaseResponse<ArrayList<GatewayLogicData>>) {
		if (super.onStatusFalse(resp, true)) return
		val list = resp.jsonResult!!
		val json = Gson().toJson(resp)
		AppLogger.e("GatewayLogic Data json++ =>", json)
		adapterSpGateway = LogicGatewaySpinnerAdapter(list, this)
		dialog.findViewById<Spinner>(R.id.spGatewayLogic).adapter = adapterSpGateway
		dialog.findViewById<Spinner>(R.id.spGatewayLogic).onItemSelectedListener = this

		for (i in list.indices) {
			if (list[i].id == lId) {
				dialog.findViewById<Spinner>(R.id.spGatewayLogic).setSelection(i)
				break
			}
		}
	}

	private fun callGateWayNameAPI(s: String) {

		mCompositeDisposable.add(callApi(requestInterface.getAllGatewayNameByLogic(s), true).subscribe({
			onGatewayNameResponseSuccess(it)
		}, {
			onResponseFailure(it, true)
		})
		)
	}

	/**
	 * Gateway names are matched by id against gId, and the selection callback then fetches that
	 * gateway's detail.
	 */
	private fun onGatewayNameResponseSuccess(resp: BaseResponse<ArrayList<GatewaySettingsData>>) {
		if (super.onStatusFalse(resp, true)) return
		val json = Gson().toJson(resp)
		AppLogger.e("GatewayName Data json++ =>", json)
		val list = resp.jsonResult!!
		adapterSpGatewayName = GatewayNameSpinnerAdapter(list, this)
		dialog.findViewById<Spinner>(R.id.spGatewayName).adapter = adapterSpGatewayName
		dialog.findViewById<Spinner>(R.id.spGatewayName).onItemSelectedListener = this

		for (i in list.indices) {
			if (list[i].id == gId) {
				dialog.findViewById<Spinner>(R.id.spGatewayName).setSelection(i)
				break
			}
		}
	}

	private fun callGatewaySettingdetailAPI(s: String) {
		mCompositeDisposable.add(callApi(requestInterface.gatewaySettingdetail(s), true).subscribe({
			onGatewaySettingResponseSuccess(it)
		}, {
			onResponseFailure(it, true)
		})
		)
	}

	/**
	 * Copies the fetched URL, user name and password into the dialog; a null result or URL throws
	 * at `!!`.
	 */
	private fun onGatewaySettingResponseSuccess(resp: BaseResponse<GatewaySettingsData>) {
		if (super.onStatusFalse(resp, true)) return
		dialog.findViewById<TextInputEditText>(R.id.evURL).setText(resp.jsonResult?.url!!)
		dialog.findViewById<TextInputEditText>(R.id.evUserName).setText(resp.jsonResult!!.userName)
		dialog.findViewById<TextInputEditText>(R.id.evPassword).setText(resp.jsonResult!!.password)
	}

	/**
	 * Checks user name, password and priority in that order, treating whitespace-only text as
	 * empty. The first empty field gets focus and an alert, and the URL is not checked.
	 */
	fun isValid(): Boolean {
		if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evUserName).text.toString().trim())) {
			dialog.findViewById<TextInputEditText>(R.id.evUserName).requestFocus()
			AppGlobal.alertDialog(this, getString(R.string.please_enter_username))
			return false
		}

		if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evPassword).text.toString().trim())) {
			dialog.findViewById<TextInputEditText>(R.id.evPassword).requestFocus()
			AppGlobal.alertDialog(this, getString(R.string.please_enter_password))
			return false
		}

		if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evPriority).text.toString().trim())) {
			dialog.findViewById<TextInputEditText>(R.id.evPriority).requestFocus()
			AppGlobal.alertDialog(this, getString(R.string.please_enter_priority))
			return false
		}
		return true
	}

	/**
	 * Builds the save request as a form map keyed by string resources, with s as the record id.
	 * Fields read with `!!` must be non-null or this throws before sending. IsActive goes through
	 * toString, so true becomes "true" and null becomes "null".
	 */
	fun callRechargeGateWayAPI(s: String, rcData: RechargeTypeSettingsData, pos: Int) {
		val req = HashMap<String, String>()
		req[getString(R.string.param_masterDistributorName)] = rcData.masterDistributorName
		req[getString(R.string.param_distributorName)] = rcData.distributorName
		req[getString(R.string.param_dealerName)] = rcData.dealerName

		req[getString(R.string.param_rechargeType)] = rcData.rechargeType
		req[getString(R.string.param_serviceName)] = rcData.serviceName!!
		req[getString(R.string.param_circle)] = rcData.circle!!

		req[getString(R.string.param_userName)] = rcData.userName!!
		req[getString(R.string.param_password)] = rcData.password!!

		req[getString(R.string.param_gateWayLogicId)] = rcData.gateWayLogicId!!
		req[getString(R.string.param_logic)] = rcData.logic!!
		req[getString(R.string.param_gateWayNameId)] = rcData.gateWayNameId!!
		req[getString(R.string.param_gateWayName)] = rcData.gateWayName!!

		req[getString(R.string.param_url)] = rcData.URL!!
		req[getString(R.string.param_priority)] = rcData.priority!!
		req[getString(R.string.param_isActive)] = rcData.isActive.toString()

		req[getString(R.string.param_masterDistributorId)] = rcData.masterDistributorId
		req[getString(R.string.param_distributorId)] = rcData.distributorId
		req[getString(R.string.param_dealerId)] = rcData.dealerId
		mCompositeDisposable.add(callApi(requestInterface.rechargeGateway(s, req), true).subscribe({
			onRechargeGatewayResponseSuccess(it, rcData, pos)
		}, {
			adapterGatewaySettings.update(pos, adapterGatewaySettings.getItem(pos))
			onResponseFailure(it, true)
		})
		)
	}

	/**
	 * On success, shows the server's message and replaces the row at pos with the record that was
	 * sent.
	 */
	private fun onRechargeGatewayResponseSuccess(resp: BaseResponse<RechargeTypeSettingsData>, rcData: RechargeTypeSettingsData, pos: Int) {
		if (super.onStatusFalse(resp, true)) {
			adapterGatewaySettings.update(pos, adapterGatewaySettings.getItem(pos))
			return
		}
		AppGlobal.alertSuccessDialog(this, resp.message!!)
		adapterGatewaySettings.update(pos, rcData)
	}

	/**
	 * Reads the record id at pos when the user confirms; this one-argument rechargeGateway call
	 * differs from the no-argument fetch and the two-argument save.
	 */
	private fun callDelGateWayAPI(pos: Int) {
		mCompositeDisposable.add(callApi(requestInterface.rechargeGateway(adapterGatewaySettings.getItem(pos).id), true).subscribe({
			onDelGatewayResponseSuccess(it, pos)
		}, {
			onResponseFailure(it, true)
		})
		)
	}

	/**
	 * Removes the row at pos from the list before showing the server's message.
	 */
	private fun onDelGatewayResponseSuccess(resp: BaseResponse<String>, pos: Int) {
		if (super.onStatusFalse(resp, true)) return
		val json = Gson().toJson(resp.jsonResult)
		AppLogger.e("Delete GatewaySettingsData", json)
		adapterGatewaySettings.remove(pos)
		AppGlobal.alertSuccessDialog(this, resp.message!!)
	}


}
