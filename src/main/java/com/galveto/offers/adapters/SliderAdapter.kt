/*
 * Feeds an auto image slider from a list of image URL strings. Each page inflates the slider
 * layout, and Glide loads the string at that position into the page's ImageView, scaled to fit.
 * The page count is the list size, so the pages change only when a new list is passed in.
 */
package com.galveto.offers.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.galveto.offers.R
import com.smarteist.autoimageslider.SliderViewAdapter

class SliderAdapter(val mSliderItems: List<String>) :
    SliderViewAdapter<SliderAdapter.SliderAdapterVH>() {


    override fun onCreateViewHolder(parent: ViewGroup): SliderAdapterVH {
        return SliderAdapterVH(LayoutInflater.from(parent.context).inflate(R.layout.cv_image_slider_layout, null))
    }

    override fun onBindViewHolder(viewHolder: SliderAdapterVH, position: Int) {
        val sliderItem: String = mSliderItems[position]

        Glide.with(viewHolder.itemView)
            .load(sliderItem)
            .fitCenter()
            .into(viewHolder.imageViewBackground)



    }

    override fun getCount(): Int {
        //slider view count could be dynamic size
        return mSliderItems.size
    }

    inner class SliderAdapterVH(itemView: View) : ViewHolder(itemView) {
        /**
         * Looked up once for each holder, so each bind reuses the view that was found.
         */
        var imageViewBackground: ImageView = itemView.findViewById(R.id.iv_auto_image_slider)
    }
}
