/*
 * Builds a vertical menu in code: a header, a ListView that takes all leftover height, and a
 * footer. Clicks on each part go to a single OnMenuClickListener. A row click passes the adapter's
 * item cast to MMenuItem, so the adapter given to setAdapter has to hold MMenuItem items.
 */
package com.galveto.offers.duonavigationdrawer.views

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ListAdapter
import android.widget.ListView
import com.galveto.offers.R
import com.galveto.offers.duonavigationdrawer.MMenuItem

/**
 * The drawer menu: the header (layout duo_view_header), the list of entries (id android.R.id.list)
 * and the footer (layout duo_view_footer), top to bottom.
 */
class DuoMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val listView = ListView(context)
    private var onMenuClickListener: OnMenuClickListener? = null

    init {
        orientation = VERTICAL
        val inflater = LayoutInflater.from(context)
        val header = inflater.inflate(R.layout.duo_view_header, this, false)
        addView(header)
        listView.id = android.R.id.list
        // A height of 0 with weight 1 gives the list whatever space the header and footer leave.
        addView(listView, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        val footer = inflater.inflate(R.layout.duo_view_footer, this, false)
        addView(footer)

        // The listener field is read when the click happens, so setOnMenuClickListener can be
        // called after construction. While it is null, clicks are dropped.
        header.setOnClickListener { onMenuClickListener?.onHeaderClicked() }
        footer.setOnClickListener { onMenuClickListener?.onFooterClicked() }
        listView.setOnItemClickListener { parent, _, position, _ ->
            onMenuClickListener?.onOptionClicked(position, parent.adapter.getItem(position) as MMenuItem?)
        }
    }

    fun setOnMenuClickListener(onMenuClickListener: OnMenuClickListener?) {
        this.onMenuClickListener = onMenuClickListener
    }

    fun setAdapter(adapter: ListAdapter?) {
        listView.adapter = adapter
    }

    interface OnMenuClickListener {
        fun onFooterClicked()

        fun onHeaderClicked()

        /**
         * bundle defaults to null, and row clicks pass only the position and the item.
         */
        fun onOptionClicked(position: Int, objectClicked: MMenuItem?, bundle: Bundle? = null)
    }
}
