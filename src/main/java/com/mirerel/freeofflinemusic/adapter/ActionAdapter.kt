/*
 * Feeds a list of MenuItem entries (icon plus title) to an AdapterView. Each row is inflated once,
 * and its child views are cached in a ViewHolder kept in the view's tag, so recycled rows skip the
 * lookups. Taps on a row's root layout go to the optional ItemClickListener with the row position
 * and a null second argument.
 */
package com.mirerel.freeofflinemusic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.mirerel.freeofflinemusic.data.model.MenuItem
import com.mirerel.freeofflinemusic.common.listener.ItemClickListener
import com.sing.karaoke.offline.free.R

class ActionAdapter(private val context: Context, private val actionModels: List<MenuItem>, private val listener: ItemClickListener?) : BaseAdapter() {
    private val layoutInflater: LayoutInflater

    override fun getCount(): Int {
        return actionModels.size
    }

    override fun getItem(position: Int): Any {
        return actionModels[position]
    }

    override fun getItemId(position: Int): Long {
        // Ids are just positions, so they carry no identity of the MenuItem and shift when the
        // list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View {
        var view = convertView
        val holder: ViewHolder
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_action_dialog, null)
            holder = ViewHolder(view)
            // The tag is how the else branch gets the cached holder back when a recycled view is
            // passed in.
            view?.tag = holder
        } else {
            holder = view.tag as ViewHolder
        }
        holder.title.text = actionModels[position].title
        holder.icon.setImageResource(actionModels[position].resId)
        // The listener is set again on every bind because a recycled view may last have shown
        // another position. Capturing position here keeps the tap tied to the row now shown.
        holder.root.setOnClickListener { listener?.onItemClick(it, null, position) }
        return view!!
    }

    private class ViewHolder(view: View) {
        val icon: ImageView = view.findViewById(R.id.myImageViewIcon)
        val title: TextView = view.findViewById(R.id.myTextViewTitle)
        val root: LinearLayout = view.findViewById(R.id.root)
    }

    init {
        layoutInflater = LayoutInflater.from(context)
    }
}
