/*
 * Binds electricity bill records into rows of the given layout, registering itself as the shared
 * BaseAdapter's binder, and fills customer name, bill date and due date as given.
 */
package com.torvitia.communication.ui.utilityrecharge

import android.view.View
import android.widget.TextView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.ElectricityInfoData
import com.torvitia.communication.ui.base.BaseAdapter

class UtilityInfoAdapter (
    layout: Int,
    val click: View.OnClickListener
) : BaseAdapter<ElectricityInfoData>(layout), BaseAdapter.OnBind<ElectricityInfoData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: ElectricityInfoData) {
        // The amount gets a rupee sign in front, so 450.5 shows as "₹ 450.5".
        view.findViewById<TextView>(R.id.tvBalance).text = String.format("\u20B9 %1s", data.billAmount)
        view.findViewById<TextView>(R.id.tvCustomerName).text = data.customerName
        view.findViewById<TextView>(R.id.tvBillDate).text = data.billDate
        view.findViewById<TextView>(R.id.tvDueDate).text = data.dueDate
    }

}
