/*
 * Menu screen for service blocking, with a back button and two entries. One entry opens
 * BlockServiceListActivity to view and delete blocks, and the other opens
 * CreateBlockServiceActivity. All three views register the activity itself as their listener, and
 * onClick dispatches on the view id.
 */
package com.torvitia.communication.ui.settings.serviceblock

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.torvitia.communication.R
import com.torvitia.communication.ui.base.BaseActivity

import org.jetbrains.anko.internals.AnkoInternals

class ServiceBlockActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service_block)
        init()
    }

    private fun init() {

        findViewById<TextView>(R.id.tvTitle).text = "Service Block"

        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llAddBlock).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llBlockList).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Back only closes this menu, because the activity keeps no state of its own.
            R.id.ivBack -> onBackPressed()

            R.id.llBlockList -> {
                // The empty array means no extras are passed to the started activity.
                AnkoInternals.internalStartActivity(
                    this@ServiceBlockActivity,
                    BlockServiceListActivity::class.java,
                    arrayOf()
                )
            }
            R.id.llAddBlock -> {
                AnkoInternals.internalStartActivity(
                    this@ServiceBlockActivity,
                    CreateBlockServiceActivity::class.java,
                    arrayOf()
                )
            }


        }
    }

}
