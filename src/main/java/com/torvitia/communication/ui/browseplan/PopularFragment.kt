/*
 * Shows a list of recharge plans passed in as a JSON string argument, decoded with Gson into
 * BrowsePlanData and handed to PopularAdapter, with a not-found message in place of the list when
 * it is empty. Each row's select view carries its position as a tag, and this fragment is the
 * click listener for it. A click reads that position back and passes the plan's rs to a prepaid or
 * postpaid recharge fragment, chosen by the stored preference. It then closes the browse screen.
 */
package com.torvitia.communication.ui.browseplan

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torvitia.communication.R
import com.torvitia.communication.data.model.BrowsePlanData
import com.torvitia.communication.ui.base.BaseFragment
import com.torvitia.communication.ui.postpaid.PostpaidRechargeFragment
import com.torvitia.communication.ui.prepaid.PrepaidRechargeFragment

class PopularFragment : BaseFragment(), View.OnClickListener {

    private lateinit var adapterPopular: PopularAdapter

    private var dialog: Dialog? = null

    companion object {
        /**
         * The JSON is stored under ARG_BROWSE_DATA, the same key init checks and reads, so both
         * places must change together.
         */
        fun newInstance(arData: String): PopularFragment {

            val fragment = PopularFragment()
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
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_popular, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        // The fragment itself is the row click listener, so a tap on a row's select view arrives
        // in onClick below.
        adapterPopular = PopularAdapter(R.layout.list_item_popular, this)
        requireView().findViewById<RecyclerView>(R.id.rvPopular).adapter = adapterPopular

        if (arguments != null) {
            if(arguments?.containsKey("ARG_BROWSE_DATA") == true){
                // The TypeToken keeps the generic element type, so Gson builds BrowsePlanData
                // objects rather than plain maps; for example "[]" decodes to an empty list and
                // takes the not-found branch.
                val data = Gson().fromJson<ArrayList<BrowsePlanData>>(arguments?.getString("ARG_BROWSE_DATA"), object : TypeToken<ArrayList<BrowsePlanData>>() {}.type) as ArrayList<BrowsePlanData>
                if (data.isEmpty()) {
                    requireView().findViewById<TextView>(R.id.tvNotFound).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.rvPopular).visibility = View.GONE
                } else {
                    requireView().findViewById<TextView>(R.id.tvNotFound).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.rvPopular).visibility = View.VISIBLE
                    adapterPopular.addAll(data)
                }

            }

        }

    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tvSelect) {
            // The row binding set this tag to the row position, so the cast to Int holds only for
            // views bound that way.
            val position = v.tag as Int
            if (getPref().isPrePaid) {
                val fragment = PrepaidRechargeFragment.newInstance()
                // rs is forced non-null, so a plan without an amount throws here.
                fragment.setAmount(adapterPopular.getItem(position).rs!!)
            } else {
                val fragment = PostpaidRechargeFragment.newInstance()
                fragment.setAmount(adapterPopular.getItem(position).rs!!)
            }
            // Once the amount is handed over, the browse screen is closed through its static
            // instance so the user returns to the previous screen.
            BrowsePlanActivity.browseInstance().onBackPressed()
        }
    }

}
