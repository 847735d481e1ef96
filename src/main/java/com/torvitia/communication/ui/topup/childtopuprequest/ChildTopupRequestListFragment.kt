/*
 * Shows the child top-up requests for a date range chosen by the user. init hooks the adapter to
 * the list, fills both date fields with AppGlobal.getCurrDate, and routes clicks on the two
 * calendar icons and the search text to onClick. A calendar click opens a picker that writes
 * year-month-day text into its field. A search click sends both fields' text and the user id
 * through requestInterface.ChildTopupRequest. A success either shows the not-found text or fills
 * the adapter. The fragment is also the adapter's click listener, so row expand clicks come back
 * to onClick with the row position in the view tag.
 */
package com.torvitia.communication.ui.topup.childtopuprequest

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BaseResponse
import com.torvitia.communication.data.model.TopupRequestData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.utils.AppGlobal
import com.torvitia.communication.utils.AppLogger
import java.util.Calendar

class ChildTopupRequestListFragment : BaseFragment(), View.OnClickListener {

    /**
     * Set only in init, so the ivMoreLess branch of onClick and the success handler rely on
     * onViewCreated having run first.
     */
    private lateinit var adapterChild: ChildTopupRequestAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_child_topup_request_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here rather than in onCreateView because init finds every view through `view`,
        // which is null until onCreateView has returned.
        init()
    }

    private fun init() {
        // The fragment is passed in as the rows' click listener, so row clicks arrive in onClick
        // below.
        adapterChild = ChildTopupRequestAdapter(R.layout.list_item_child_request, this)
        view?.findViewById<RecyclerView>(R.id.rvTopupRequest)?.adapter = adapterChild

        //Set Date
        view?.findViewById<TextView>(R.id.tvStartDate)?.text =  AppGlobal.getCurrDate()
        // Both bounds start with the same string, and the request later sends whatever text these
        // fields hold.
        view?.findViewById<TextView>(R.id.tvEndDate)?.text =  AppGlobal.getCurrDate()

        view?.findViewById<ImageView>(R.id.ivStartDate)?.setOnClickListener(this)
        view?.findViewById<ImageView>(R.id.ivEndDate)?.setOnClickListener(this)
        view?.findViewById<TextView>(R.id.tvChildTopupRequest)?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.ivStartDate -> {
                val tvStartDate = view?.findViewById<TextView>(R.id.tvStartDate)
                setDatePickerDialog(tvStartDate!!)
            }
            R.id.ivEndDate -> {
                val tvEndDate = view?.findViewById<TextView>(R.id.tvEndDate)
                setDatePickerDialog(tvEndDate!!)
            }
            R.id.tvChildTopupRequest -> {
                callMyTopupRequestListAPI()
            }
            R.id.ivMoreLess -> {
                // The tag holds the row's adapter position. The item's isMore is flipped, and the
                // item is passed back to update so the row can redraw in its other state.
                val item = adapterChild.getItem(v.tag as Int)
                val isMore = item.isMore!!
                item.isMore = !isMore
                adapterChild.update(v.tag as Int, item)
            }
        }
    }

    private fun setDatePickerDialog(tvDate: TextView) {
        // The picker always opens on today's date, not on the date already shown in the field.
        val cal = Calendar.getInstance()
        val year = cal[Calendar.YEAR]
        val month = cal[Calendar.MONTH]
        val day = cal[Calendar.DAY_OF_MONTH]

        val datePickerDialog = DatePickerDialog(activity!!,
            DatePickerDialog.OnDateSetListener { view, year, month, day ->
                var month = month
                // The picker gives a zero-based month, so index 0 becomes 1. Parts are not
                // zero-padded: month index 8 and day 9 give text of the form year-9-9.
                month += 1
                val date = "$year-$month-$day"
                tvDate.text = date
            },
            year,
            month,
            day)

        datePickerDialog.show()
    }

    private fun callMyTopupRequestListAPI() {
        val obj = JsonObject()
        // Both dates are taken as trimmed field text and nested in one JSON object, stored under
        // the key from param_fromToDate.
        obj.addProperty ("FromDate", view!!.findViewById<TextView>(R.id.tvStartDate).text.toString().trim())
        obj.addProperty ("ToDate", view!!.findViewById<TextView>(R.id.tvEndDate).text.toString().trim())

        val map = HashMap<String, Any>()
        map[getString(R.string.param_fromToDate)] = obj
        map[getString(R.string.param_UserId)] = pref.userData.userId.toString()

        // The subscription is kept in mCompositeDisposable. A success goes to
        // onTopupRequestListResponseSuccess and an error goes to onResponseFailure.
        mCompositeDisposable.add(callApi(requestInterface.ChildTopupRequest(map), true).subscribe(
            { response -> onTopupRequestListResponseSuccess(response) },
            { e -> onResponseFailure(e, true) }))
    }

    private fun onTopupRequestListResponseSuccess(resp: BaseResponse<ArrayList<TopupRequestData>>) {
        // When onStatusFalse returns true the method stops here, before logging or touching any
        // view.
        if (onStatusFalse(resp, true)) return
        AppLogger.e("TopuprequestList json++ =>", Gson().toJson(resp))

        // A null or empty list shows the not-found text and hides the list.
        if(resp.jsonResult.isNullOrEmpty())  {
            view?.findViewById<TextView>(R.id.tvNotFound)?.visibility = View.VISIBLE
            view?.findViewById<RecyclerView>(R.id.rvTopupRequest)?.visibility= View.GONE
        } else {
            view?.findViewById<TextView>(R.id.tvNotFound)?.visibility = View.GONE
            view?.findViewById<RecyclerView>(R.id.rvTopupRequest)?.visibility= View.VISIBLE

            adapterChild.addAll(resp.jsonResult)
        }
    }
}
