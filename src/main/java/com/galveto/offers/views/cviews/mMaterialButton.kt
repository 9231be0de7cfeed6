/*
 * Builds a labelled button by inflating a layout and filling its button text and secondary "tale"
 * text from XML attributes, using the literal "no" when either is absent or empty. A clickable
 * attribute, true by default, sets the container's isClickable and shows or hides an image view.
 * Clicks on the inner button are forwarded to the listener stored by setOnClickListener, and the
 * tale text can be read or replaced after construction.
 */
package com.galveto.offers.views.cviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.galveto.offers.R

class mMaterialButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener
{

    var l: OnClickListener? = null

    var ID = 0

    init {
        init(attrs)
    }
    private fun init(attrs: AttributeSet?)
    {
        View.inflate(context, R.layout.cv_mmaterialbutton, this)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.mMaterialButton)

        try {

            val buttonText = attributes.getString(R.styleable.mMaterialButton_mb_text)
            val texttale = attributes.getString(R.styleable.mMaterialButton_mb_texttale)
            // Defaults to true, so an unset attribute leaves the view clickable with its image
            // shown.
            val clickable = attributes.getBoolean(R.styleable.mMaterialButton_mb_clickable, true)

          findViewById<MaterialButton>(R.id.M_ffb_button).setIconResource(0)

            // Covers both a missing attribute (null) and an empty string.
            if(buttonText.isNullOrEmpty())
                findViewById<MaterialButton>(R.id.M_ffb_button).setText("no")
            else
                findViewById<MaterialButton>(R.id.M_ffb_button).setText(buttonText)

            if(texttale.isNullOrEmpty())
                findViewById<TextView>(R.id.M_texttale).setText("no")
            else
                findViewById<TextView>(R.id.M_texttale).setText(texttale)

            if(clickable)
                findViewById<AppCompatImageView>(R.id.M_appCompatImageView).visibility = VISIBLE
            else
                findViewById<AppCompatImageView>(R.id.M_appCompatImageView).visibility = INVISIBLE

            this.isClickable = clickable

            // Attached whatever the clickable flag is, so inner-button clicks still reach the
            // stored listener.
            findViewById<MaterialButton>(R.id.M_ffb_button).setOnClickListener(this)

        }
        finally {
            attributes.recycle()
        }
    }

    fun setTaleText(text: String)
    {
       findViewById<TextView>(R.id.M_texttale).setText(text)
    }

    fun getTaleText(): String
    {
       // Returns the current text, which is the attribute value, "no", or whatever setTaleText
       // last set.
       return findViewById<TextView>(R.id.M_texttale).text.toString()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        this.l = l
    }

    override fun onClick(v: View?) {
        l?.onClick(v)
    }

}
