/*
 * Fills one list row from a TodayData transaction record: transaction, beneficiary and bank text
 * fields, a colored status label, and an expandable details section. The adapter registers itself
 * as its own binding callback, so rows are filled through onBind. Clicks on the expand icon and
 * the status-check label all go to one shared listener. Each of those views carries its row
 * position in its tag, so the listener can tell which record was tapped. Binding the last row asks
 * the bottom-reached listener for more data.
 */
package com.torvitia.communication.ui.dmrsearchreport

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvitia.communication.R
import com.torvitia.communication.data.model.TodayData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.OnBottomReachedListener

/**
 * click is the shared handler for both ivMoreLess and tvStatusCheck, and listener is told when the
 * final row is bound.
 */
class DMRSearchRechargeAdapter(layout: Int, val click : View.OnClickListener, private val listener: OnBottomReachedListener) : BaseAdapter<TodayData>(layout),
    BaseAdapter.OnBind<TodayData> {

    init {
        // Registers this adapter as the binding callback so that rows are filled by onBind below.
        setOnBinding(this)
    }

    override fun onBind(v: View, position: Int, data: TodayData) {
        // A missing or empty gateway logic is shown as "-" rather than blank.
        v.findViewById<TextView>(R.id.tvGatewayName).text          = if (AppGlobal.isNotEmpty(data.gateWayLogic)) data.gateWayLogic else "-"
        v.findViewById<TextView>(R.id.tvServiceName).text          = data.serviceName
        v.findViewById<TextView>(R.id.tvMNo).text                  = data.mobileNo
        v.findViewById<TextView>(R.id.tvOpeningBal).text           = data.openingBal
        v.findViewById<TextView>(R.id.tvAmount).text               = data.amount
        v.findViewById<TextView>(R.id.tvClosingBal).text           = data.closingBal
        v.findViewById<TextView>(R.id.tvSurcharge).text            = data.surcharge
        v.findViewById<TextView>(R.id.tvTransactionId).text        = data.transactionId
        v.findViewById<TextView>(R.id.tvSource).text               = data.source
        v.findViewById<TextView>(R.id.tvBENEMobileno).text         = data.receiverMobileNo
        v.findViewById<TextView>(R.id.tvBENEName).text             = data.beneficiaryName
        v.findViewById<TextView>(R.id.tvBank).text                 = data.bankName
        v.findViewById<TextView>(R.id.tvAccountNumber).text        = data.bankAccountNo
        v.findViewById<TextView>(R.id.tvIFSC).text                 = data.ifsc
        v.findViewById<TextView>(R.id.tvRechargeId).text           = data.id.toString()
        v.findViewById<TextView>(R.id.tvDealerCharges).text        = data.dealerComOut
        // The !! is only reached after the isNotEmpty check passes, and any other case shows "-".
        v.findViewById<TextView>(R.id.tvCreatedDate).text = if (AppGlobal.isNotEmpty(data.createdDate)) AppGlobal.getDateFromLocal(data.createdDate!!) else "-"

        // 0 = pending, 1 = failed, anything else (including null) = success
        when(data.status) {
            0 -> {
                v.findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(v.context, R.color.colorPending))
                v.findViewById<TextView>(R.id.tvStatus).text = "Pending"
            }
            1 -> {
                v.findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(v.context, R.color.colorRed))
                v.findViewById<TextView>(R.id.tvStatus).text = "Fail"
            }
            else -> {
                v.findViewById<TextView>(R.id.tvStatus).setTextColor(ContextCompat.getColor(v.context, R.color.colorGreen))
                v.findViewById<TextView>(R.id.tvStatus).text = "Success"
            }
        }

        // isMore is forced with !!, so a record whose flag is null throws here; true expands the
        // details and shows the less icon.
        if (data.isMore!!){
            v.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.VISIBLE
            v.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.less)
        } else {
            v.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.GONE
            v.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.more)
        }

        // Only users with roleId 1 or 4 see the status-check label.
        when(pref.userData.roleId){
            1, 4 -> v.findViewById<TextView>(R.id.tvStatusCheck).visibility = View.VISIBLE
            else -> v.findViewById<TextView>(R.id.tvStatusCheck).visibility = View.GONE
        }

        // The position in the tag lets the shared click listener map a tap back to its row's
        // record.
        v.findViewById<ImageView>(R.id.ivMoreLess).tag = position
        v.findViewById<ImageView>(R.id.ivMoreLess).setOnClickListener(click)
        v.findViewById<TextView>(R.id.tvStatusCheck).tag = position
        v.findViewById<TextView>(R.id.tvStatusCheck).setOnClickListener(click)

        // For a 10-item list, binding position 9 calls onBottomLoad(9), and this happens again
        // each time that row is rebound.
        if (position == list.size - 1 ) {
            listener.onBottomLoad(position)
        }

    }
}
