/*
 * Shows the logged-in user's pending top-up requests and lets them approve a request for an amount
 * up to its transfer amount, reject it, or expand and collapse a row. onViewCreated builds the
 * adapter and loads the list. The fragment is handed to the adapter as its click listener, and
 * each clicked view's tag is read as the row's adapter position. Approve and remove each open a
 * confirmation dialog, call the API, and on success drop that row by position and show the
 * empty-state text once no rows remain. Every request goes through callApi, is tracked in
 * mCompositeDisposable, and sends errors to onResponseFailure.
 */
package com.torvitia.communication.ui.topup.pendingtopuprequestlist

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.TopupRequestData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_pending_topup_request_list.*
import java.text.DecimalFormat

class PendingTopupRequestListFragment : BaseFragment(), View.OnClickListener {

    /**
     * Assigned in init(). onClick and the success handlers read it, so they depend on
     * onViewCreated having run first.
     */
    private lateinit var adapterPending: PendingTopupRequestAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pending_topup_request_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // Passing this makes row taps on approve, remove and more/less come back to onClick.
        adapterPending = PendingTopupRequestAdapter(R.layout.list_item_pending_topup_request, this)
        rvTopupRequest.adapter = adapterPending
        // A fresh adapter is created and the list fetched every time the view is created, so rows
        // are not carried over from an earlier view.
        callPendingTopupRequestListAPI()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvApprove -> {
                // The tag is cast straight to Int, so the adapter must set each clickable view's
                // tag to its position.
                val pos = v.tag as Int
                val data = adapterPending.getItem(pos)
                // id, parentId and transferAmount are force-unwrapped, so any of them being null
                // throws here before the dialog opens.
                alertApproveTopupDialog(
                    data.id!!,
                    data.parentId!!,
                    pos,
                    data.transferAmount!!
                )
            }

            R.id.tvRemove -> {
                val pos = v.tag as Int
                val data = adapterPending.getItem(pos)
                alertRemoveTopupDialog(
                    "Do you want to remove Pending Topup Request?",
                    data.id!!,
                    data.parentId!!,
                    pos
                )
            }

            R.id.ivMoreLess -> {
                val pos = v.tag as Int
                val data = adapterPending.getItem(pos)
                // Flips isMore and writes the same item back so the row rebinds in its expanded or
                // collapsed state. isMore must not be null.
                data.isMore = (!data.isMore!!)
                adapterPending.update(pos, data)
            }

        }
    }

    private fun callPendingTopupRequestListAPI() {
        mCompositeDisposable.add(
            callApi(
                requestInterface.TopupRequestPending(pref.userData.userId.toString()),
                true
            )
                .subscribe(
                    {
                        onTopupRequestListResponseSuccess(it)
                    },
                    {
                        onResponseFailure(it, true)
                    }
                )
        )
    }

    private fun onTopupRequestListResponseSuccess(resp: BaseResponse<ArrayList<TopupRequestData>>) {
        // If onStatusFalse(resp, true) returns true, nothing further happens and the list stays as
        // it was.
        if (onStatusFalse(resp, true))
            return

        // The whole response is serialized only so it can be logged.
        val json = Gson().toJson(resp)
        AppLogger.e("PendingTopuprequestList json++ =>", json)

        // A null or empty result hides the list and shows tvNotFound. Otherwise the items are
        // appended to the adapter.
        if (resp.jsonResult.isNullOrEmpty()) {
            tvNotFound.visibility = View.VISIBLE
            rvTopupRequest.visibility = View.GONE
        } else {
            tvNotFound.visibility = View.GONE
            rvTopupRequest.visibility = View.VISIBLE
            adapterPending.addAll(resp.jsonResult!!)
        }
    }

//-----------------------------Approve-------------------------------------------------

    private fun alertApproveTopupDialog(Id: String, parentId: String, pos: Int, Amount: String) {
        // Any exception while building or showing the dialog is caught and dropped, so the user
        // simply sees no dialog.
        try {
            val dialog = Dialog(activity!!)
            // requestFeature has to come before setContentView, because Android rejects window
            // features once content has been added.
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            dialog.setContentView(R.layout.dialog_topup_approve)
            dialog.setCanceledOnTouchOutside(true)
            dialog.findViewById<TextView>(R.id.tvOk).setOnClickListener {
                // A blank or whitespace-only entry keeps the dialog open, refocuses the field and
                // shows a prompt.
                if (TextUtils.isEmpty(dialog.findViewById<TextInputEditText>(R.id.evAmount).text.toString().trim())) {
                    dialog.findViewById<TextInputEditText>(R.id.evAmount).requestFocus()
                    AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_amount))
                } else {

                    // The allowed maximum is rounded to at most two decimals, so a transfer amount
                    // of 150.456 is compared as 150.46. An empty Amount gives a limit of 0.0,
                    // which rejects any positive entry.
                    val TopUpAmount: String = if (AppGlobal.isNotEmpty(Amount)) {
                        DecimalFormat("##.##").format(Amount.toDouble())
                    } else {
                        "0.0"
                    }

                    // Text that does not parse as a number, such as "12a", becomes null and gets
                    // the same prompt as a blank field.
                    val enteredValue: Double? =
                        dialog.findViewById<TextInputEditText>(R.id.evAmount)!!.text.toString()
                            .trim()
                            .toDoubleOrNull()
                    if (enteredValue == null) {
                        dialog.findViewById<TextInputEditText>(R.id.evAmount).requestFocus()
                        AppGlobal.alertDialog(activity!!, getString(R.string.please_enter_amount))
                        return@setOnClickListener
                    }
                    // The entry is rounded the same way, so both sides are compared at two
                    // decimals. With a limit of 150.46, an entry of 150.461 rounds to 150.46 and
                    // passes, while 150.47 is refused.
                    val EnterAmount: String =
                        DecimalFormat("##.##").format(enteredValue)

                    val EnterAmount_double: Double = EnterAmount.toDouble()

                    if (EnterAmount_double > TopUpAmount.toDouble()) {
                        AppGlobal.alertDialog(
                            activity!!,
                            "Please enter amount less than Transaction Amount..."
                        )
                    } else {
                        // The value sent is the field's raw text, not the rounded EnterAmount used
                        // in the check above.
                        callApprovePendingTopupRequestAPI(
                            Id,
                            parentId,
                            dialog.findViewById<TextInputEditText>(R.id.evAmount)!!.text.toString(),
                            pos
                        )
                        // The dialog closes as soon as the request is queued, before the server
                        // has answered.
                        dialog.dismiss()
                    }
                }
            }

            dialog.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
                dialog.dismiss()
            }

            setLayoutParams(dialog)
            dialog.show()
        } catch (e: Exception) {
        }
    }

    private fun callApprovePendingTopupRequestAPI(
        Id: String,
        parentId: String,
        approveAmount: String,
        pos: Int
    ) {

        // The request id goes in the call itself. The body carries the approved amount and the
        // parent id, keyed by string resources.
        val map: HashMap<String, String> = HashMap()

        map[getString(R.string.param_ApproveAmount)] = approveAmount
        map[getString(R.string.param_ParentId)] = parentId

        mCompositeDisposable.add(
            callApi(
                requestInterface.TopupRequestApprove(
                    Id,
                    map
                ), true
            )
                .subscribe(
                    {
                        // pos was captured when the row was tapped, and the row at that position
                        // is removed once this response arrives.
                        onApproveTopupRequestResponseSuccess(it, pos)
                    },
                    {
                        onResponseFailure(it, true)
                    }
                )
        )
    }

    private fun onApproveTopupRequestResponseSuccess(
        resp: BaseResponse<Boolean>,
        pos: Int
    ) {
        if (onStatusFalse(resp, true))
            return

        val json = Gson().toJson(resp)
        AppLogger.e("ApprovePendingTopuprequestList json++ =>", json)

        // resp.message is force-unwrapped, so a successful response must include a message.
        AppGlobal.alertSuccessDialog(activity, resp.message!!)
        adapterPending.remove(pos)
        // Removing the last row switches the screen to the same empty state used after the initial
        // load.
        if (adapterPending.itemCount == 0) {
            tvNotFound.visibility = View.VISIBLE
            rvTopupRequest.visibility = View.GONE
        }
    }

//-----------------------------Remove-------------------------------------------------

    private fun alertRemoveTopupDialog(msg: String, Id: String, parentId: String, pos: Int) {
        try {
            val dialog = Dialog(activity!!)
            dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window?.attributes?.windowAnimations = R.style.DialogBounceStyle
            // Reuses the generic help dialog layout and fills in the question text at runtime.
            dialog.setContentView(R.layout.dialog_help)
            dialog.setCanceledOnTouchOutside(true)

            val tvHelpMsg = dialog.findViewById<TextView>(R.id.tvHelpMsg)
            tvHelpMsg.text = msg
            dialog.findViewById<TextView>(R.id.tvHelpYes).setOnClickListener {
                // Confirming sends the reject request and closes the dialog without waiting for
                // the result.
                callRemovePendingTopupRequestAPI(Id, parentId, pos)
                dialog.dismiss()
            }

            dialog.findViewById<TextView>(R.id.tvHelpNo).setOnClickListener {
                dialog.dismiss()
            }

            setLayoutParams(dialog)
            dialog.show()
        } catch (e: Exception) {
        }
    }

    private fun callRemovePendingTopupRequestAPI(Id: String, parentId: String, pos: Int) {

        val map: HashMap<String, String> = HashMap()

        // Only the parent id goes in the body. The request id is passed with the call.
        map[getString(R.string.param_ParentId)] = parentId

        mCompositeDisposable.add(
            callApi(
                requestInterface.TopupRequestReject(
                    Id,
                    map
                ), true
            )
                .subscribe(
                    {
                        onRemoveTopupRequestResponseSuccess(it, pos)
                    },
                    {
                        onResponseFailure(it, true)
                    }
                )
        )
    }

    private fun onRemoveTopupRequestResponseSuccess(
        resp: BaseResponse<Boolean>,
        pos: Int
    ) {
        if (onStatusFalse(resp, true))
            return

        val json = Gson().toJson(resp)
        AppLogger.e("RemovePendingTopuprequestList json++ =>", json)

        AppGlobal.alertSuccessDialog(activity, resp.message!!)
        // Like approval, a success removes the row at the position captured on tap and shows the
        // empty state when no rows remain.
        adapterPending.remove(pos)
        if (adapterPending.itemCount == 0) {
            tvNotFound.visibility = View.VISIBLE
            rvTopupRequest.visibility = View.GONE
        }
    }

}
