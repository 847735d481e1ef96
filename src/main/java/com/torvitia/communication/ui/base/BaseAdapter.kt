/*
 * A generic RecyclerView adapter that inflates one layout resource for every row and passes each
 * row's view, position and item to an OnBind callback set from outside. The backing ArrayList is
 * the only source of rows. Each mutator changes it and then tells RecyclerView, either with a full
 * refresh or with range or diff-based notifications. Call setOnBinding before rows bind, because
 * binding does nothing while no callback is set.
 */
package com.torvitia.communication.ui.base

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torvitia.communication.RxpApp
import com.torvitia.communication.data.prefs.AppPreferencesHelper

/**
 * The layout is inflated for every view type, so a subclass passes its row layout id here.
 */
abstract class BaseAdapter<T>(val layout: Int = 0) : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {
    val pref: AppPreferencesHelper by lazy {
        RxpApp.instance.appPreferencesHelper
    }
    private var mOnBind: OnBind<in T>? = null
    var list: ArrayList<T> = ArrayList()
    private var mOnItemViewClickListener: OnItemViewClickListener? = null

    fun setOnBinding(mOnBind: OnBind<in T>) {
        this.mOnBind = mOnBind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(layout, parent, false)

        return ViewHolder(itemView, parent.context)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // While mOnBind is null, rows are created but left unbound.
        mOnBind?.onBind(holder.bindView, position, list[position])
    }

    override fun getItemCount(): Int {
        return list.size
    }

    fun update(position: Int, model: T) {
        list[position] = model
        notifyDataSetChanged()
    }
    fun filterList(filterdNames:  ArrayList<T>) {
        // This swaps in the caller's list by reference, so later add or remove calls on this
        // adapter also change the caller's list.
        this.list = filterdNames
        notifyDataSetChanged()
    }
    fun addAll(dataList: List<T>) {
        list.clear()
        list.addAll(dataList)
        notifyDataSetChanged()
    }

    fun appendAll(listData: ArrayList<T>) {
        // The old size is taken before adding so the inserted range starts at the previous end; 5
        // existing plus 3 new items notifies positions 5 to 7.
        val size: Int = this.list.size
        this.list.addAll(listData)
        notifyItemRangeInserted(size, listData.size)

    }
    fun updateListItems(dataList: ArrayList<T>) {
        // The diff is calculated before clearing because clearing changes the same list object the
        // callback compares as the old contents.
        val diffUtilCallback = BaseDiffCallback(this.list, dataList)
        val result = DiffUtil.calculateDiff(diffUtilCallback )
        list.clear()
        list.addAll(dataList)
        result.dispatchUpdatesTo(this)
    }
    fun getAll(): ArrayList<T> {
        return list
    }

    fun getItem(position: Int): T {
        return list[position]
    }
    fun remove(position:Int) {
        list.removeAt(position)
        notifyDataSetChanged()
    }
    fun removeAll() {
        list.clear()
        notifyDataSetChanged()
    }
    // Inserts the given items at the top of the list, keeping their order.
    fun addMessages(comments: ArrayList<T>) {
        val commentsLen = comments.size
        // Item i goes to index i, so existing [a,b] with comments [x,y] becomes [x,y,a,b], with
        // one insert notification per position.
        for (i in 0..commentsLen-1) {
            this.list.add(i, comments[i])
            notifyItemInserted(i)
        }
    }
    fun add(data: T) {
        list.add(data)
        notifyDataSetChanged()
    }

    fun add(pos: Int, data: T) {
        list.add(pos,data)
        notifyDataSetChanged()
    }


    /**
     * Subclasses route their row views' clicks here, and nothing happens while no listener is set.
     */
    protected fun onClick(v: View) {
        mOnItemViewClickListener?.onItemViewClick(v)
    }

    fun setOnItemViewClickListener(onItemViewClickListener: OnItemViewClickListener){
        this.mOnItemViewClickListener = onItemViewClickListener
    }

    class ViewHolder(val view: View, val context: Context) : RecyclerView.ViewHolder(view) {
        val bindView: View
            get() = view


    }

    interface OnBind<T> {
        fun onBind(view: View, position: Int, data: T)

    }

    interface OnItemViewClickListener {
        fun onItemViewClick(v: View)
    }

}
