/*
 * Binds ServiceData items into rows of the given layout, registering itself as the shared
 * BaseAdapter's binder, and shows each service's name and image. Each row's main container is
 * tagged with its position and given the supplied click listener, so that listener can recover the
 * tapped position from the view's tag.
 */
package com.torvitia.communication.ui.utilityrecharge

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torvitia.communication.R
import com.torvitia.communication.data.model.ServiceData
import com.torvitia.communication.ui.base.BaseAdapter
import com.torvitia.communication.utils.AppGlobal

class ServiceListAdapter(
    layout: Int,
    val click: View.OnClickListener
) : BaseAdapter<ServiceData>(layout), BaseAdapter.OnBind<ServiceData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: ServiceData) {
        view.findViewById<TextView>(R.id.tvServiceName).text = data.serviceName
        AppGlobal.loadImage(
            view.context,
            data.applicationImages,
            view.findViewById(R.id.ivService),
        )
        view.findViewById<LinearLayout>(R.id.llServiceMain).tag = position
        view.findViewById<LinearLayout>(R.id.llServiceMain).setOnClickListener(click)
    }

}
