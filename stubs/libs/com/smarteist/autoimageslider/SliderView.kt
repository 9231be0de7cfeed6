// Stand-in for the AutoImageSlider library's SliderView (no registry serves the library): a frame
// showing one page of its adapter at a time, with a row of dots for the pages at the bottom, and
// moving to the next page every scroll time once startAutoCycle is called.
package com.smarteist.autoimageslider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.FrameLayout
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType

/**
 * Unlike the library's SliderView, which lets the user swipe between pages, this frame handles no
 * touches, so its page changes only through setSliderAdapter and the auto cycle.
 */
class SliderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    constructor(context: Context) : this(context, null)

    private var adapter: SliderViewAdapter<*>? = null
    private var current = 0
    private var step = 1
    private var direction = 0
    private var scrollTimeMs = 2000L
    private var cycling = false
    private var transformation: SliderAnimations? = null
    private var selectedColor = Color.WHITE
    private var unselectedColor = Color.GRAY
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val density = resources.displayMetrics.density
    private val cycler = Handler(Looper.getMainLooper())
    private val next = object : Runnable {
        override fun run() {
            advance()
            cycler.postDelayed(this, scrollTimeMs)
        }
    }

    fun setSliderAdapter(adapter: SliderViewAdapter<*>) {
        this.adapter = adapter
        step = 1
        showPage(0)
    }

    /**
     * The type is ignored here, whereas the library's SliderView animates its indicator in the
     * chosen style.
     */
    @Suppress("UNUSED_PARAMETER")
    fun setIndicatorAnimation(type: IndicatorAnimationType) {
    }

    fun setSliderTransformAnimation(animation: SliderAnimations) {
        transformation = animation
    }

    /** 0 goes right and wraps round, 1 goes left, [AUTO_CYCLE_DIRECTION_BACK_AND_FORTH] turns at either end. */
    fun setAutoCycleDirection(direction: Int) {
        this.direction = direction
    }

    fun setIndicatorSelectedColor(color: Int) {
        selectedColor = color
        invalidate()
    }

    fun setIndicatorUnselectedColor(color: Int) {
        unselectedColor = color
        invalidate()
    }

    fun setScrollTimeInSec(seconds: Int) {
        scrollTimeMs = seconds * 1000L
    }

    fun startAutoCycle() {
        cycling = true
        cycler.removeCallbacks(next)
        cycler.postDelayed(next, scrollTimeMs)
    }

    private fun advance() {
        val count = adapter?.getCount() ?: 0
        if (count < 2) return
        showPage(when (direction) {
            AUTO_CYCLE_DIRECTION_BACK_AND_FORTH -> {
                if (current + step !in 0 until count) step = -step
                current + step
            }
            1 -> (current + count - 1) % count
            else -> (current + 1) % count
        })
    }

    private fun showPage(position: Int) {
        val adapter = adapter ?: return
        val forward = position >= current
        current = position
        removeAllViews()
        if (position < adapter.getCount()) {
            val page = adapter.createPage(this, position)
            addView(page, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            if (transformation == SliderAnimations.SIMPLETRANSFORMATION && width > 0) {
                page.translationX = (if (forward) width else -width).toFloat()
                page.animate().translationX(0f).setDuration(300).start()
            }
        }
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        val count = adapter?.getCount() ?: 0
        if (count < 2) return
        val radius = 3 * density
        val gap = 12 * density
        val left = (width - (count - 1) * gap) / 2
        for (i in 0 until count) {
            dotPaint.color = if (i == current) selectedColor else unselectedColor
            canvas.drawCircle(left + i * gap, height - 12 * density, radius, dotPaint)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (cycling) startAutoCycle()
    }

    override fun onDetachedFromWindow() {
        cycler.removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    companion object {
        const val AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2
    }
}
