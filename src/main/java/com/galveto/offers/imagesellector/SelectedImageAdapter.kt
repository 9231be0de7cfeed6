/*
 * Shows a list of already chosen images as thumbnails, reusing the selection row layout with its
 * checkbox hidden. Tapping a thumbnail starts FullImageActivity with that entry's string under the
 * "image" extra, which the activity then loads full screen.
 */
package com.galveto.offers.imagesellector

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.galveto.offers.R

class SelectedImageAdapter(
  var context: Context,
  stringArrayList: ArrayList<String?>?
) : RecyclerView.Adapter<SelectedImageAdapter.ViewHolder>() {
  var stringArrayList: ArrayList<String?>?
  override fun onCreateViewHolder(
    viewGroup: ViewGroup,
    viewType: Int
  ): ViewHolder {
    // The layout is inflated from the adapter's own context rather than the parent's, and that
    // same context later starts the viewer.
    val view = LayoutInflater.from(context).inflate(R.layout.item_image_list, viewGroup, false)
    return ViewHolder(view)
  }

  override fun onBindViewHolder(
    viewHolder: ViewHolder,
    position: Int
  ) {
    Glide.with(context)
      .load(stringArrayList!![position])
      .placeholder(R.color.codeGray)
      .centerCrop()
      .into(viewHolder.image)
    viewHolder.image.setOnClickListener {
      // The position captured at bind time chooses which string is sent to the viewer.
      context
        .startActivity(Intent(context, FullImageActivity::class.java).putExtra(
            "image",
            stringArrayList!![position]
            ))
    }
  }

  override fun getItemCount(): Int {
    // The list must not be null; a null list throws when the count is first read.
    return stringArrayList!!.size
  }

  inner class ViewHolder(itemView: View) :
    RecyclerView.ViewHolder(itemView) {
    var image: ImageView
    var circle: CheckBox

    init {
      image = itemView.findViewById(R.id.image)
      circle = itemView.findViewById(R.id.circle)
      // The checkbox is hidden once for each holder because this adapter has no selection state.
      circle.visibility = View.GONE
    }
  }

  init {
    this.stringArrayList = stringArrayList
  }
}
