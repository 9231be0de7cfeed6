/*
 * Shows images for selection behind two fixed picker tiles. Positions 0 and 1 are always picker
 * rows, where a click calls OnClickCamera or OnClickFolder and the row shows the model's resource
 * image and title. Every later position is an image row with a selection checkbox. The supplied
 * list must therefore have entries for those first two slots as well. The click listener lives in
 * the companion object, so every adapter instance shares it, and the last call to
 * setOnItemClickListener decides who receives clicks.
 */
package com.galveto.offers.imagesellector

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.galveto.offers.R

class ImageAdapter(
    context: Context,
    imageList: ArrayList<ImageModel>?
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * These view-type codes come from getItemViewType and choose both the layout inflated and the
     * binding branch.
     */
    private val IMAGE_LIST = 0
    private val IMAGE_PICKER = 1
    private val imageList: ArrayList<ImageModel>?
    private val context: Context

    companion object {

        /**
         * This field is static, so it outlives any one adapter and keeps a reference to the last
         * listener registered.
         */
        var onItemClickListener: OnItemClickListener? = null
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == IMAGE_LIST) {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_image_list, parent, false)
            ImageListViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.imageselect_item_image_picker, parent, false)
            ImagePickerViewHolder(view)
        }
    }

    inner class ImagePickerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView
        var title: TextView

        init {
            image = itemView.findViewById(R.id.image)
            title = itemView.findViewById(R.id.title)
            itemView.setOnClickListener(View.OnClickListener {
                // adapterPosition is read when the click happens, so position 0 always opens the
                // camera and position 1 the folder, however the holder was bound.
                if (adapterPosition == 0) {
                    onItemClickListener?.OnClickCamera()
                } else if (adapterPosition == 1) {
                    onItemClickListener?.OnClickFolder()
                }
            })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == IMAGE_LIST) {
            val viewHolder = holder as ImageListViewHolder
            Glide.with(context)
                .load(imageList!![position].getImage())
                .placeholder(R.color.codeGray)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(viewHolder.image)
            // The checkbox follows the model's selected flag. Both branches set it because a
            // recycled holder keeps the state from its previous row.
            if (imageList[position].isSelected()) {
                viewHolder.checkBox.isChecked = true
            } else {
                viewHolder.checkBox.isChecked = false
            }
            viewHolder.itemView.setOnClickListener {
                // This checks the captured bind position, not adapterPosition, and repeats the
                // rule that image rows start at position 2. Unlike the picker rows, which use a
                // safe call, a click here throws if no listener has been set.
                if (position > 1) {
                    onItemClickListener!!.onItemClick(
                            position,
                            this
                            )
                }
            }
        } else {
            val imagePickerViewHolder = holder as ImagePickerViewHolder
            imagePickerViewHolder.image.setImageResource(
                imageList!![position].getResImg()
            )
            imagePickerViewHolder.title.text = imageList[position].getTitle()
        }
    }

    override fun getItemCount(): Int {
        // The list must not be null; a null list throws on the first count.
        return imageList!!.size
    }

    fun setOnItemClickListener(
        onItemClickListener: OnItemClickListener
    ) {
        Companion.onItemClickListener = onItemClickListener
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, v: ImageAdapter?)
        fun OnClickCamera()
        fun OnClickFolder()
    }

    inner class ImageListViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var image: ImageView
        var checkBox: CheckBox

        init {
            image = itemView.findViewById(R.id.image)
            checkBox = itemView.findViewById(R.id.circle)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, positions 0 and 1 give IMAGE_PICKER, and position 2 and beyond give
        // IMAGE_LIST.
        return if (position < 2) IMAGE_PICKER else IMAGE_LIST
    }

    init {
        this.imageList = imageList
        this.context = context
    }
}
