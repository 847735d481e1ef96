/*
 * Shows one tab of the plan browser. It receives a JSON list of plans as a string argument, reads
 * it with Gson into the list adapter, and switches between the list and a not-found message.
 * Tapping a plan's select view reads the row position from the view's tag and parses that plan's
 * rs field as JSON. The one-month amount is then given to a new recharge fragment before the
 * browse activity is closed through its static instance.
 */
package com.torvitia.communication.ui.browseplan

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvitia.communication.R
import com.torvitia.communication.data.model.DTHBrowsePlanData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.dth.DTHRechargeFragment

import kotlinx.android.synthetic.main.fragment_popular.*

import org.json.JSONObject

class DTHBrowsePlanFragment : BaseFragment(), View.OnClickListener {

    /**
     * Built in init with this fragment as its View.OnClickListener, so select taps come back to
     * onClick.
     */
    private lateinit var adapterDTHPlan: DTHBrowseAdapter

    companion object {
        /**
         * arData must be a JSON array of DTHBrowsePlanData, like the one the pager adapter builds.
         */
        fun newInstance(arData: String): DTHBrowsePlanFragment {
            val fragment = DTHBrowsePlanFragment()
            val bundle = Bundle()
            bundle.putString("ARG_BROWSE_DATA", arData)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_popular, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {

        adapterDTHPlan = DTHBrowseAdapter(R.layout.list_item_dth_plan, this)
        rvPopular.adapter = adapterDTHPlan


        // Without the argument the list stays empty and neither view's visibility is changed.
        if (arguments != null && arguments!!.containsKey("ARG_BROWSE_DATA")) {

            // An empty array "[]" gives an empty list, which shows the not-found message.
            val browseData: ArrayList<DTHBrowsePlanData> =
                Gson().fromJson(
                    arguments?.getString("ARG_BROWSE_DATA"),
                    object : TypeToken<ArrayList<DTHBrowsePlanData>>() {}.type
                )

            if (browseData.isEmpty()) {
                tvNotFound.visibility = View.VISIBLE
                rvPopular.visibility = View.GONE
            } else {
                tvNotFound.visibility = View.GONE
                rvPopular.visibility = View.VISIBLE
                adapterDTHPlan.addAll(browseData)
            }

        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvSelect -> {

                // The tag holds the row position set during binding; a missing or non-Int tag
                // makes the cast throw.
                val position: Int = v.tag as Int
                val item = adapterDTHPlan.getItem(position)

                // rs must hold a JSON object keyed by period, e.g. {"1 MONTHS":"250"} gives the
                // amount "250"; getString throws JSONException if that key is absent.
                val jsonObject = JSONObject(item.rs!!)

                val fragment = DTHRechargeFragment.newInstance()
                var p=jsonObject.getString("1 MONTHS")
                fragment.setAmount(p)
                // Relies on the browse activity having run its init, since that is where the
                // instance is stored.
                DTHBrowsePlanActivity.browseInstance().onBackPressed()
            }
        }
    }

}
