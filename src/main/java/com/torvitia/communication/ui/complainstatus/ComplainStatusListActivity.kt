/*
 * Shows the complaint list that ComplainStatusActivity passed as a JSON string in the
 * ARG_COMPLAIN_STATUS extra. init parses it with Gson and attaches a ComplainStatusAdapter to
 * rvComplainStatus. It then either fills the adapter or, when there are no items, hides the list
 * and shows tvNotFound.
 */
package com.torvitia.communication.ui.complainstatus

import android.os.Bundle
import android.view.View
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvitia.communication.R
import com.torvitia.communication.data.model.ComplainStatusData
import com.torvitia.communication.ui.base.BaseActivity
import kotlinx.android.synthetic.main.activity_complain_status_list.*
import java.util.ArrayList

class ComplainStatusListActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned only inside the extra check in init, so it stays uninitialised when the activity
     * starts without ARG_COMPLAIN_STATUS.
     */
    private lateinit var adapterComplainStatus: ComplainStatusAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_complain_status_list)
        init()
    }

    private fun init() {
        tvTitle.text = "ComplainStatusList"
        ivBack.setOnClickListener(this)

        if (intent.hasExtra("ARG_COMPLAIN_STATUS")) {

            val json_data = intent.getStringExtra("ARG_COMPLAIN_STATUS")
            // A TypeToken keeps the element type, which a plain class literal would lose to
            // erasure, so Gson builds ComplainStatusData objects rather than generic maps.
            val sType = object : TypeToken<ArrayList<ComplainStatusData>>() { }.type
            val complainList = Gson().fromJson<Any>(json_data, sType) as ArrayList<ComplainStatusData>?

            // The adapter is attached before the emptiness check, so the RecyclerView always has
            // one, even when it is hidden.
            adapterComplainStatus = ComplainStatusAdapter(R.layout.list_item_complain_status, this)
            rvComplainStatus.adapter = adapterComplainStatus

            // An empty array from the server hides the list and shows tvNotFound instead.
            if (complainList.isNullOrEmpty()) {
                rvComplainStatus.visibility = View.GONE
                tvNotFound.visibility = View.VISIBLE
            } else {
                rvComplainStatus.visibility = View.VISIBLE
                tvNotFound.visibility = View.GONE
                adapterComplainStatus.addAll(complainList)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) { R.id.ivBack -> onBackPressed()
        }
    }

}
