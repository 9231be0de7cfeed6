/*
 * Gives DiffUtil the old and new Card lists. Rows match when their FK_OfferId values are equal,
 * and a matched row is rebound only when the two Card objects are not equal.
 */
package com.galveto.offers.views

import androidx.recyclerview.widget.DiffUtil
import com.galveto.offers.model.Card

class SpotDiffCallback
    (private val old: List<Card>, private val new: List<Card>) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return old.size
    }


    override fun getNewListSize(): Int {
        return new.size
    }


    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return old[oldPosition].FK_OfferId == new[newPosition].FK_OfferId
    }


    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        // Depends on Card.equals; without an override this is identity, so every new object counts
        // as changed.
        return old[oldPosition] == new[newPosition]
    }
}
