/*
 * Fills a top-up request row from TopupRequestData with bank and account details for both parties,
 * reference ids, payment type, amounts, remark and created date. User name and mobile number come
 * from pref.userData instead. paymetStatus picks a status label and colour. isMore toggles an
 * expandable section and its icon, and the icon passes taps, tagged with the row position, to the
 * shared click listener.
 */
package com.torvitia.communication.ui.topup.topuprequest

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvitia.communication.R
import com.torvitia.communication.data.model.TopupRequestData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

class MyTopupRequestAdapter(
    layout: Int,
    val click: View.OnClickListener
) : BaseAdapter<TopupRequestData>(layout),
    BaseAdapter.OnBind<TopupRequestData> {

    /**
     * Passing this adapter to setOnBinding makes onBind the binding callback.
     */
    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: TopupRequestData) {
        view.findViewById<TextView>(R.id.tvParentBankName).text = data.parentBankName
        view.findViewById<TextView>(R.id.tvParentBankAccount).text = data.parentBankAccount
        view.findViewById<TextView>(R.id.tvChildBankName).text = data.childBankName
        view.findViewById<TextView>(R.id.tvChildAccountNo).text = data.childAccountNo
        view.findViewById<TextView>(R.id.tvRefrenceId).text = data.refrenceId
        view.findViewById<TextView>(R.id.tvPaymentRefrenceId).text = data.paymentRefrenceId
        view.findViewById<TextView>(R.id.tvPaymentType).text = data.paymentType
        view.findViewById<TextView>(R.id.tvTransferAmount).text = data.transferAmount
        view.findViewById<TextView>(R.id.tvApproveAmount).text = data.approveAmount
        // These two fields are the same on every row because they come from pref.userData, not
        // from the request.
        view.findViewById<TextView>(R.id.tvUserName).text = pref.userData.userName
        view.findViewById<TextView>(R.id.tvMobileNo).text = pref.userData.mobileNo
        view.findViewById<TextView>(R.id.tvRemark).text = data.remark
        // A non-empty createdDate goes through AppGlobal.getDateFromLocal, otherwise "-" is shown;
        // "%1s" only sets a minimum width of one character.
        view.findViewById<TextView>(R.id.tvCreatedDate).text = String.format(
            "%1s", (if (AppGlobal.isNotEmpty(data.createdDate))
                AppGlobal.getDateFromLocal(data.createdDate!!)
            else "-")
        )

        // Status 0 shows Pending and 1 shows Fail; any other value falls to Success in green.
        when (data.paymetStatus) {
            0 -> {
                view.findViewById<TextView>(R.id.tvPaymetStatus)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
                view.findViewById<TextView>(R.id.tvPaymetStatus).text = "Pending"
            }
            1 -> {
                view.findViewById<TextView>(R.id.tvPaymetStatus)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.colorRed))
                view.findViewById<TextView>(R.id.tvPaymetStatus).text = "Fail"
            }
            else -> {
                view.findViewById<TextView>(R.id.tvPaymetStatus)
                    .setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
                view.findViewById<TextView>(R.id.tvPaymetStatus).text = "Success"
            }
        }


        // isMore must be non-null here because of the force unwrap. True shows llMoreLess with the
        // less icon, and false hides it and shows the more icon.
        if (data.isMore!!) {
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.less)
            view.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.GONE
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.more)
        }

        // The fifth row tags its icon with 4, so the shared listener can tell which row's section
        // was toggled.
        view.findViewById<ImageView>(R.id.ivMoreLess).tag = position
        view.findViewById<ImageView>(R.id.ivMoreLess).setOnClickListener(click)

    }
}
