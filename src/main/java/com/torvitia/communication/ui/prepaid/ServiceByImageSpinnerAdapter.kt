/*
 * Backs a spinner of ServiceData entries, showing each service's name and, when applicationImages
 * is non-empty, an icon loaded through AppGlobal.loadImage. Each getView call inflates a new
 * list_item_service_img row and ignores the view offered for reuse. getItem returns the
 * ServiceData at that position for the caller to use.
 */
package com.torvitia.communication.ui.prepaid

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.utils.AppGlobal

import java.util.ArrayList

class ServiceByImageSpinnerAdapter(val arType: ArrayList<ServiceData>, val context: Context) : BaseAdapter() {

    private var inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    override fun getView(position: Int, view: View?, viewGroup: ViewGroup?): View {
        val rowView: View = inflater.inflate(R.layout.list_item_service_img, null, false)
        val nameView = rowView.findViewById<TextView>(R.id.tvServiceName)
        nameView.setText(arType[position].serviceName)
        // Only a non-empty image value makes ivService visible and starts the load; otherwise the
        // icon keeps whatever visibility the freshly inflated layout gives it.
        if (AppGlobal.isNotEmpty(arType[position].applicationImages)) {
            rowView.findViewById<ImageView>(R.id.ivService).visibility = View.VISIBLE
            AppGlobal.loadImage(context, arType[position].applicationImages, rowView.findViewById<ImageView>(R.id.ivService))
        }
        return rowView
    }

    override fun getItem(position: Int): Any {
        return arType[position]
    }

    override fun getCount(): Int {
        return arType.size
    }

    /**
     * Every service reports id 0, so entries can only be told apart by position or by getItem.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }
}
