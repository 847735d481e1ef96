/*
 * Shows the server's surcharge commission settings and lets the user edit or delete one. It is the
 * incentive list with the surcharge calls and fields: the same layouts, adapter (surcharge columns),
 * edit dialog lookups and checks. The edit dialog shows the row's min/max surcharge and surcharge
 * type, and SurchargeListUpdateClickListener writes the dialog into a copy of the row and sends it.
 */
package com.torvitia.communication.ui.comission.surcharge

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.torvitia.communication.R
import com.torvitia.communication.data.model.CommissionData
import com.torvitia.communication.ui.comission.insentive.IncentiveAdapter
import com.torvitia.communication.ui.comission.insentive.IncentiveListActivity
import com.torvitia.communication.utils.AppGlobal

class SurchargeListActivity : IncentiveListActivity() {

    /**
     * Replaces the parent's init without calling it, so the title, back click, adapter and first
     * load of the list are all set up here.
     */
    override fun init() {
        findViewById<TextView>(R.id.tvTitle).text = getString(R.string.surchargecomission_list)
        findViewById<View>(R.id.ivBack).setOnClickListener(this)
        adapterIncentive = IncentiveAdapter(R.layout.list_item_incentive, this, false)
        findViewById<RecyclerView>(R.id.rvIncentive).adapter = adapterIncentive
        // The no-argument surchargeSetting overload loads the list, and its answer goes through
        // the parent's onIncentiveResponseSuccess, so the rows are the same CommissionData the
        // incentive list handles; a failure goes to onResponseFailure.
        mCompositeDisposable.add(callApi(requestInterface.surchargeSetting(), true)
                .subscribe({ response -> onIncentiveResponseSuccess(response) }) { throwable -> onResponseFailure(throwable, true) })
    }

    override fun onClick(v: View?) {
        // The delete icon carries its row position as an Int tag. Every other click, such as the
        // back arrow, is left to the parent.
        if (v?.id == R.id.ivDelete) alertDeleteDialog("Do you want to Delete Surcharge Commission?", v.tag as Int)
        else super.onClick(v)
    }

    /** The incentive dialog, seeded with the surcharge values and saved through SurchargeListUpdateClickListener. */
    override fun alertUpdateDialog(pos: Int) {
        // Super builds dialog and fills it from the row. The lines below run after it, so the
        // surcharge values, rcName and click listener are the ones left in place.
        super.alertUpdateDialog(pos)
        // A copy, so the listener can write the dialog into it without touching the adapter's row.
        val data = adapterIncentive.getItem(pos).copy()
        dialog.findViewById<TextInputEditText>(R.id.evMinIncentive).setText(data.minSurcharge)
        dialog.findViewById<TextInputEditText>(R.id.evMaxIncentive).setText(data.maxSurcharge)
        rcName = data.surchargeType ?: ""
        dialog.findViewById<TextView>(R.id.tvuUpdate).setOnClickListener(SurchargeListUpdateClickListener(dialog, this, data, pos))
    }

    /**
     * Sends the whole row, not only the edited fields, so fields the dialog does not show go back
     * unchanged. For example, a row of surcharge type STV still sends STV when only its max is
     * edited. A missing id goes as "0" and missing text as an empty string.
     */
    fun callUpdateSurchargeSettingAPI(pos: Int, data: CommissionData) {
        val params = HashMap<String, String>()
        params[getString(R.string.param_userType)] = data.userType.toString()
        params[getString(R.string.param_masterDistName)] = data.masterDistName ?: ""
        params[getString(R.string.param_distributorName)] = data.distributorName ?: ""
        params[getString(R.string.param_dealerName)] = data.dealerName ?: ""
        params[getString(R.string.param_masterDistId)] = data.masterDistId ?: "0"
        params[getString(R.string.param_distributorId)] = data.distributorId ?: "0"
        params[getString(R.string.param_dealerId)] = data.dealerId ?: "0"
        params[getString(R.string.param_serviceName)] = data.serviceName ?: ""
        params[getString(R.string.param_serviceId)] = data.serviceId ?: "0"
        params[getString(R.string.param_circle)] = data.circle ?: ""
        params[getString(R.string.param_surchargeType)] = data.surchargeType ?: ""
        params[getString(R.string.param_minSurcharge)] = data.minSurcharge ?: ""
        params[getString(R.string.param_maxSurcharge)] = data.maxSurcharge ?: ""
        params[getString(R.string.param_amount)] = data.amount ?: ""
        params[getString(R.string.param_sourceType)] = data.sourceType ?: ""
        params[getString(R.string.param_calculateType)] = data.calculateType ?: ""
        params[getString(R.string.param_createdBy)] = if (AppGlobal.isNotEmpty(data.createdBy)) data.createdBy!! else ""
        // The (id, params) overload is the update. The row must have an id, since a null id throws
        // before any request is made. On success, pos and the sent data go to
        // onUpdateIncentiveSettingSuccess.
        mCompositeDisposable.add(callApi(requestInterface.surchargeSetting(data.id!!, params), true)
                .subscribe({ response -> onUpdateIncentiveSettingSuccess(response, pos, data) }) { throwable -> onResponseFailure(throwable, true) })
    }

    override fun callDelIncentiveAPI(pos: Int) {
        // The (id) overload deletes the row at pos by its id; the answer goes to
        // onDelGatewayResponseSuccess with the same position.
        mCompositeDisposable.add(callApi(requestInterface.surchargeSetting(adapterIncentive.getItem(pos).id!!), true)
                .subscribe({ response -> onDelGatewayResponseSuccess(response, pos) }) { throwable -> onResponseFailure(throwable, true) })
    }
}
