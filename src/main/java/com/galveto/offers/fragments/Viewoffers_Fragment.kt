package com.galveto.offers.fragments

import android.content.res.ColorStateList
import androidx.core.content.ContextCompat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galveto.offers.R

/**
 * Sets the enabled state and tint together, white when enabled and light gray when disabled, so
 * the look matches the state.
 */
private fun FloatingActionButton.isfullEnabled(boo: Boolean) {
    isEnabled = boo

    if (boo)
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context,
            R.color.white))
    else
        backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this.context,
            R.color.lightgray))

}
