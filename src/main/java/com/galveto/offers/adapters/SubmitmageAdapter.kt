/*
 * Shows a list of image strings picked for an offer submission, with a delete button on each row.
 * The adapter works directly on the caller's ArrayList: addItem and addItems append to it, a
 * delete removes an entry, and each change triggers a full refresh. After a delete, the removed
 * string is passed to onClickListener so the owner can react to it.
 */
package com.galveto.offers.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.galveto.offers.R

class SubmitmageAdapter constructor(var context: Context, var stringArrayList: ArrayList<String>?) :
    RecyclerView.Adapter<SubmitmageAdapter.ViewHolder>() {

    var onClickListener: OnClickListener? = null


    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.imageselect_image_list_submitoffer, viewGroup, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        Glide.with(context).load(stringArrayList!![position]).placeholder(R.color.codeGray).centerCrop().into(holder.image)


        holder.deletimage.setOnClickListener {

            // removed is null only when stringArrayList is null, and in that case no callback
            // fires.
            val removed = stringArrayList?.removeAt(position)
            notifyDataSetChanged()

            if (removed != null) {
                onClickListener?.onclickDelete(removed)
            }
        }

    }


    fun getitems(): ArrayList<String>? {
        return stringArrayList
    }


    fun addItems(array: ArrayList<String>) {

        stringArrayList?.addAll(array)
        notifyDataSetChanged()
    }

    fun addItem(array: String) {
        stringArrayList?.add(array)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Throws when the list is null, while the add methods do nothing on a null list.
        return stringArrayList!!.size
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var image: ImageView = itemView.findViewById(R.id.image)

        var deletimage: MaterialButton = itemView.findViewById(R.id.deletimage)

    }


    interface OnClickListener {
        fun onclickDelete(get:String)

    }
}
