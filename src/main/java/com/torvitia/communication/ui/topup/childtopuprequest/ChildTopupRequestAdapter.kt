/*
 * Binds TopupRequestData records into the rows of a list of child top-up requests built on
 * BaseAdapter. The init block registers this adapter as its own binder, so each row reaches onBind
 * with its view, position and request. onBind fills the bank, reference, amount and user fields,
 * formats the date, maps paymetStatus to a coloured label, and shows or hides the details section
 * according to isMore. The expand icon gets the row position as its tag and uses the click
 * listener given to the constructor.
 */
package com.torvitia.communication.ui.topup.childtopuprequest

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.torvitia.communication.R
import com.torvitia.communication.data.model.TopupRequestData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

class ChildTopupRequestAdapter(layout: Int, val click: View.OnClickListener) : BaseAdapter<TopupRequestData>(layout), BaseAdapter.OnBind<TopupRequestData> {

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

        // Username and mobile number are those of the child who asked, from the request.
        view.findViewById<TextView>(R.id.tvUserName).text = data.userName

        view.findViewById<TextView>(R.id.tvMobileNo).text = data.mobileNo

        view.findViewById<TextView>(R.id.tvRemark).text = data.remark

        // A null or empty createdDate, as judged by AppGlobal.isNotEmpty, becomes "-". The !!
        // relies on that check.
        val createdDate = if (AppGlobal.isNotEmpty(data.createdDate)) AppGlobal.getDateFromLocal(data.createdDate!!) else "-"
        // "%1s" only sets a minimum width of one character, so any non-empty value passes through
        // unchanged; for example, "-" stays "-".
        view.findViewById<TextView>(R.id.tvCreatedDate).text = "%1s".format(createdDate)

        // 0 shows "Pending" and 1 shows "Fail". Any other value, such as 2, falls through to a
        // green "Success".
        if (data.paymetStatus == 0) {
            view.findViewById<TextView>(R.id.tvPaymetStatus).setTextColor(ContextCompat.getColor(view.context, R.color.colorPending))
            view.findViewById<TextView>(R.id.tvPaymetStatus).text = "Pending"
        } else if (data.paymetStatus == 1) {
            view.findViewById<TextView>(R.id.tvPaymetStatus).setTextColor(ContextCompat.getColor(view.context, R.color.colorRed))
            view.findViewById<TextView>(R.id.tvPaymetStatus).text = "Fail"
        } else {
            view.findViewById<TextView>(R.id.tvPaymetStatus).setTextColor(ContextCompat.getColor(view.context, R.color.colorGreen))
            view.findViewById<TextView>(R.id.tvPaymetStatus).text = "Success"
        }

        // isMore must be non-null. Both branches set the icon and the section's visibility
        // together, so the row follows only this request's flag.
        if (data.isMore!!) {
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.less)
            view.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.VISIBLE
        } else {
            view.findViewById<LinearLayout>(R.id.llMoreLess).visibility = View.GONE
            view.findViewById<ImageView>(R.id.ivMoreLess).setImageResource(R.drawable.more)
        }

        // With the position in the tag, the shared listener can tell which row's icon was tapped.
        view.findViewById<ImageView>(R.id.ivMoreLess).tag = position
        view.findViewById<ImageView>(R.id.ivMoreLess).setOnClickListener(click)
    }
}
