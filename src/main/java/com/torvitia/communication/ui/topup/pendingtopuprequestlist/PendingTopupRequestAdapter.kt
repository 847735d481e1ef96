/*
 * Binds one TopupRequestData row into a pending top-up request item. It copies the text fields and
 * turns paymetStatus into a coloured label. isMore decides whether the detail section is open or
 * closed. In init the adapter registers itself as its own OnBind, so BaseAdapter hands each row to
 * onBind. The expand icon, approve and remove controls all share the single `click` listener given
 * by the caller, who tells them apart by view id and gets the row from the position stored in each
 * tag.
 */
package com.torvitia.communication.ui.topup.pendingtopuprequestlist

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvitia.communication.R
import com.torvitia.communication.data.model.TopupRequestData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

/**
 * `click` is one listener shared by all three controls in every row.
 */
class PendingTopupRequestAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<TopupRequestData>(layout), BaseAdapter.OnBind<TopupRequestData> {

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
        // The user name and mobile number are those of the child who asked, from the row.
        view.findViewById<TextView>(R.id.tvUserName).text = data.userName
        view.findViewById<TextView>(R.id.tvMobileNo).text = data.mobileNo
        view.findViewById<TextView>(R.id.tvRemark).text = data.remark
        // An empty createdDate shows "-". The format "%1s" only sets a minimum width of one, so
        // both the converted date and "-" pass through unchanged.
        view.findViewById<TextView>(R.id.tvCreatedDate).text  = "%1s".format(if(AppGlobal.isNotEmpty(data.createdDate)) AppGlobal.getDateFromLocal(data.createdDate!!) else "-")

        // Code 0 shows Pending and 1 shows Fail. Any other value, such as 2 or -1, falls to the
        // else branch and shows Success in green.
        when (data.paymetStatus) {
            0 -> {
                view.findViewById<TextView>(R.id.tvPaymetStatus).setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
                view.findViewById<TextView>(R.id.tvPaymetStatus).text = "Pending"

            }

            1 -> {
                view.findViewById<TextView>(R.id.tvPaymetStatus).setTextColor(ContextCompat.getColor(view.context, R.color.colorRed))
                view.findViewById<TextView>(R.id.tvPaymetStatus).text = "Fail"
            }

            else -> {
                view.findViewById<TextView>(R.id.tvPaymetStatus).setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
                view.findViewById<TextView>(R.id.tvPaymetStatus).text = "Success"
            }
        }

        // Open rows show the less icon with llMoreLess visible. Closed rows hide it and show the
        // more icon.
        if (data.isMore!!) {
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.less)
            view.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.GONE
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.more)
        }

        // Tags are rewritten on every bind, so a reused item view reports the position it shows
        // now and not an earlier one.
        view.findViewById<ImageView>(R.id.ivMoreLess).tag = position
        view.findViewById<ImageView>(R.id.ivMoreLess).setOnClickListener(click)

        // Approve and remove carry the same position tag. The listener can tell them apart only by
        // view id.
        view.findViewById<TextView>(R.id.tvApprove).tag = position
        view.findViewById<TextView>(R.id.tvApprove).setOnClickListener(click)

        view.findViewById<TextView>(R.id.tvRemove).tag = position
        view.findViewById<TextView>(R.id.tvRemove).setOnClickListener(click)
    }



}
