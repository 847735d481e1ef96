/*
 * Binds each BlockServiceData record into one list row by copying six text fields into the row's
 * TextViews and wiring the row's delete icon. The adapter passes itself to setOnBinding in init,
 * which is how its onBind is hooked into BaseAdapter. The click listener comes from the
 * constructor, and every row's delete icon shares it.
 */
package com.torvitia.communication.ui.settings.serviceblock

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.BlockServiceData
import com.torvitia.communication.ui.base.BaseAdapter

class BlockServiceAdapter(
    layout: Int,
    val click: View.OnClickListener
) : BaseAdapter<BlockServiceData>(layout), BaseAdapter.OnBind<BlockServiceData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: BlockServiceData) {
        view.findViewById<TextView>(R.id.tvServiceName).text = data.serviceName
        view.findViewById<TextView>(R.id.tvMDSName).text = data.masterName
        view.findViewById<TextView>(R.id.tvDistributorName).text = data.distName
        view.findViewById<TextView>(R.id.tvDealerName).text = data.dealerName
        view.findViewById<TextView>(R.id.tvServiceType).text = data.serviceType
        view.findViewById<TextView>(R.id.tvStatus).text = data.status
        // The position is read back in the activity's click handler
        view.findViewById<ImageView>(R.id.ivDelete).tag = position

        // Because every row gets this same listener, the handler can tell rows apart only by the
        // position tag set just above.
        view.findViewById<ImageView>(R.id.ivDelete).setOnClickListener(click)
    }
}
