package com.galveto.offers.duonavigationdrawer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.galveto.offers.R

/**
 * Rows of the drawer menu, icon and title; at most one row is marked selected.
 */
class MenumAdapter(private val items: ArrayList<MMenuItem>) : BaseAdapter() {

    private var selectedPosition = -1

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): MMenuItem {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return items[position].getId().toLong()
    }

    override fun isEnabled(position: Int): Boolean {
        return items[position].enabled
    }

    /**
     * Selecting a row unselects the one selected before.
     */
    fun setViewSelected(position: Int, selected: Boolean) {
        if (selected) selectedPosition = position
        else if (selectedPosition == position) selectedPosition = -1
        notifyDataSetChanged()
    }

    /**
     * Index of the entry with this view name, or -1 when there is none.
     */
    fun getPostionOfItem(viewName: String?): Int {
        if (viewName == null) return -1
        return items.indexOfFirst { it.viewName == viewName }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = convertView
            ?: LayoutInflater.from(parent.context).inflate(R.layout.duo_view_menu_item, parent, false)
        val item = items[position]
        view.findViewById<ImageView>(R.id.duo_view_menu_item_icon).setImageResource(item.iconRes)
        view.findViewById<TextView>(R.id.duo_view_menu_item_text).text = item.title
        // Activated, not selected: ListView resets the selected state of its rows.
        view.isActivated = position == selectedPosition
        view.isEnabled = item.enabled
        return view
    }
}
