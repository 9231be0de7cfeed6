/*
 * Builds a floating button by inflating a layout into this ConstraintLayout and styling the inner
 * MaterialButton from XML attributes: icon, icon size and square size. Clicks on the inner button
 * reach this view's onClick, which shows the progress bar and then forwards the click to the
 * listener stored by setOnClickListener. The bar stays visible until a caller invokes finish, so
 * each click should be paired with a later finish call.
 */
package com.galveto.offers.views.cviews

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import com.google.android.material.button.MaterialButton
import com.galveto.offers.R

class mFloatingButton @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener
{

    // Forwarded listener; it is only stored, never attached to a view, and receives the inner
    // button as its argument.
    var l: OnClickListener? = null

    init {
        init(attrs)
    }
    private fun init(attrs: AttributeSet?)
    {
        View.inflate(context, R.layout.cv_mfloatingbutton, this)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.mfloatingbutton)

        try {

            val icon = attributes.getResourceId(R.styleable.mfloatingbutton_fbb_icon,0)
            val iconSize = attributes.getDimensionPixelSize(R.styleable.mfloatingbutton_fbb_iconSize, 0)
            val size = attributes.getDimensionPixelSize(R.styleable.mfloatingbutton_fbb_size, 0)


            // Clears any icon set in the inflated layout, so the button has no icon unless the
            // attribute supplies one.
            findViewById<MaterialButton>(R.id.ffb_button).setIconResource(0)
            if(icon != 0)
                findViewById<MaterialButton>(R.id.ffb_button).setIconResource(icon)
            // Zero means the attribute was absent, so the layout's own size is kept; otherwise
            // width and height get the same value, giving a square.
            if(size != 0)
            {
                findViewById<MaterialButton>(R.id.ffb_button).layoutParams.height = size
                findViewById<MaterialButton>(R.id.ffb_button).layoutParams.width = size
            }

            if(iconSize != 0)
                findViewById<MaterialButton>(R.id.ffb_button).iconSize = iconSize

            findViewById<MaterialButton>(R.id.ffb_button).setOnClickListener(this)

        }
        finally {
            attributes.recycle()
        }
    }

    // Overridden so the container itself gets no click listener; clicks come only through the
    // inner button.
    override fun setOnClickListener(l: OnClickListener?) {
        this.l = l
    }

    fun finish()
    {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = GONE
    }

    override fun onClick(v: View?) {
        // Shown before forwarding, so the spinner is visible while the listener runs.
        findViewById<ProgressBar>(R.id.progress_bar).visibility = VISIBLE
        l?.onClick(v)
    }

}
