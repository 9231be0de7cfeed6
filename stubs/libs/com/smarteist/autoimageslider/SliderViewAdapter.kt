// Stand-in for the AutoImageSlider library's adapter (no registry serves the library): the pages
// that SliderView shows, one view holder per shown page.
package com.smarteist.autoimageslider

import android.view.View
import android.view.ViewGroup

abstract class SliderViewAdapter<VH : SliderViewAdapter.ViewHolder> {

    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    abstract fun onBindViewHolder(viewHolder: VH, position: Int)

    abstract fun getCount(): Int

    /** The view of page [position], created and bound for [parent]. */
    internal fun createPage(parent: ViewGroup, position: Int): View {
        val holder = onCreateViewHolder(parent)
        onBindViewHolder(holder, position)
        return holder.itemView
    }

    open class ViewHolder(val itemView: View)
}
