/*
 * Shows a list of per-service commission-in and commission-out values that arrive as a JSON string
 * in the launching intent. It parses that string into CommissionInData items and binds them
 * through CommissionInAdapter. It totals both columns for the summary fields, or shows the
 * not-found view when the list is empty. The title depends on the logged-in user's role, and the
 * back icon closes the screen.
 */
package com.torvitia.communication.ui.commissionin

import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvitia.communication.R
import com.torvitia.communication.data.model.CommissionInData
import com.torvitia.communication.ui.base.BaseActivity

import kotlinx.android.synthetic.main.activity_commission_in.*

import java.text.DecimalFormat

class CommissionInActivity : BaseActivity(), View.OnClickListener {

    private lateinit var adapterCommissionIn: CommissionInAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_commission_in)
        init()
    }

    private fun init() {
        // Only roleId 4 gets the "CommissionInList" title; a null or any other role gets
        // "CommissionInOutList".
        if (pref.userData.roleId == null || pref.userData.roleId != 4) {
            tvTitle.text = "CommissionInOutList"
        } else {
            tvTitle.text = "CommissionInList"
        }
        ivBack.setOnClickListener(this)

        // Without this extra the adapter is never created or attached, and the screen stays as the
        // layout defines it.
        if (intent.hasExtra("ARG_COMMISSION_IN")) {
            // The TypeToken keeps the generic ArrayList<CommissionInData> type so Gson builds
            // typed items rather than plain maps.
            val comIn = Gson().fromJson<ArrayList<CommissionInData>>(
                intent.getStringExtra("ARG_COMMISSION_IN"),
                object : TypeToken<ArrayList<CommissionInData>>() {}.type
            ) as ArrayList<CommissionInData>

            adapterCommissionIn = CommissionInAdapter(R.layout.list_item_commission_in, this)
            rvCommission.adapter = adapterCommissionIn

            if (comIn.isEmpty()) {
                nsComList.visibility = View.GONE
                tvNotFound.visibility = View.VISIBLE
            } else {
                val inTot = comIn.sumByDouble {
                    (it.inCom ?: "0").toDouble()
                }

                val outTot = comIn.sumByDouble {
                    (it.comOut ?: "0").toDouble()
                }

                // "##.##" keeps at most two decimals and drops trailing zeros, so 10.456 shows as
                // "10.46" and 3.50 as "3.5".
                tvComInTot.text = DecimalFormat("##.##").format(inTot)
                tvComOutTot.text = DecimalFormat("##.##").format(outTot)

                nsComList.visibility = View.VISIBLE
                tvNotFound.visibility = View.GONE
                // Items are added only after the totals are set and the list container is made
                // visible.
                adapterCommissionIn.addAll(comIn)
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
        }
    }
}
