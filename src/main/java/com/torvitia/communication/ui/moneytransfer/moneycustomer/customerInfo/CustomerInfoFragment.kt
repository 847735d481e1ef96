/*
 * Shows a money-transfer customer's details from data passed in the fragment arguments.
 * newInstance stores the customer record as a JSON string and the mobile number under two argument
 * keys. Once the view exists, onViewCreated calls init, which parses the JSON into
 * MobileValidateData with Gson. It then writes the mobile number, full name, limit, used and
 * remaining amounts, and status into text views.
 */
package com.torvitia.communication.ui.moneytransfer.moneycustomer.customerInfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.gson.Gson
import com.torvitia.communication.R
import com.torvitia.communication.data.model.MobileValidateData
import com.torvitia.communication.ui.base.BaseFragment

class CustomerInfoFragment : BaseFragment() {
    companion object {
        fun newInstance(custInfo: String,mNo:String) =
            CustomerInfoFragment().apply {
                    arguments = Bundle().apply {
                        putString("ARG_CUSTOMER_DATA", custInfo)
                        putString("ARG_MOBILE_NO", mNo)
                    }
                }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_customer_info, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    /**
     * Must run only after onCreateView has returned a view, because requireView throws otherwise.
     * If either argument key is absent, the text views keep whatever text the layout gave them.
     */
    private fun init() {
        if (arguments!=null) {
            if (arguments!!.containsKey("ARG_CUSTOMER_DATA")
                && arguments!!.containsKey("ARG_MOBILE_NO")){

                val data = Gson().fromJson(arguments?.getString("ARG_CUSTOMER_DATA"), MobileValidateData::class.java)
                requireView().findViewById<TextView>(R.id.tvMobileNo).text=arguments?.getString("ARG_MOBILE_NO")
                // The full name is the first and last name joined by a single space.
                requireView().findViewById<TextView>(R.id.tvUserName).text=data.FNAME+" "+data.LNAME
                requireView().findViewById<TextView>(R.id.tvLimit).text=data.LIMIT
                requireView().findViewById<TextView>(R.id.tvUsed).text=data.USED
                requireView().findViewById<TextView>(R.id.tvRemain).text=data.REMAIN
                requireView().findViewById<TextView>(R.id.tvStatus).text=data.STATUS
            }
        }
    }

}
