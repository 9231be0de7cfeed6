// Stand-in for the PinView library (com.chaos.view), which no registry serves: an EditText for a
// numeric code of ITEM_COUNT digits whose underline takes the colour given to setLineColor.
package com.chaos.view

import android.content.Context
import android.content.res.ColorStateList
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText

class PinView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    constructor(context: Context) : this(context, null)

    init {
        inputType = InputType.TYPE_CLASS_NUMBER
        filters = arrayOf(InputFilter.LengthFilter(ITEM_COUNT))
    }

    fun setLineColor(color: Int) {
        backgroundTintList = ColorStateList.valueOf(color)
    }

    companion object {
        const val ITEM_COUNT = 4
    }
}
