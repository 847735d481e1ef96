/*
 * Binds each PaymentModeData into a row of the given layout, showing pNmae in tvName and
 * highlighting it when isSelect is true. Passing itself to setOnBinding in init makes onBind the
 * binding callback. Taps on tvName go to the shared click listener, which can read the row
 * position from the tapped view's tag.
 */
package com.torvitia.communication.ui.topup.topuprequest

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.torvitia.communication.R
import com.torvitia.communication.data.model.PaymentModeData
import com.torvitia.communication.ui.base.BaseAdapter

class CommonListAdapter(
    layout: Int,
    val click: View.OnClickListener
) : BaseAdapter<PaymentModeData>(layout),
    BaseAdapter.OnBind<PaymentModeData> {

    init {
        setOnBinding(this)
    }

    override fun onBind(view: View, position: Int, data: PaymentModeData) {
        view.findViewById<TextView>(R.id.tvName).text = data.pNmae
        // Comparing with true makes null count as unselected, and setting a colour in both
        // branches keeps the background matched to the current data.
        if (data.isSelect == true) {
            view.findViewById<TextView>(R.id.tvName)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.colorAccent
                    )
                )
        } else {
            view.findViewById<TextView>(R.id.tvName)
                .setBackgroundColor(
                    ContextCompat.getColor(
                        view.context,
                        R.color.colorWhite
                    )
                )
        }


        // The tag is set before the listener is attached, so the third row carries tag 2 when
        // tapped.
        view.findViewById<TextView>(R.id.tvName).tag = position
        view.findViewById<TextView>(R.id.tvName).setOnClickListener(click)
    }
}
