/*
 * Slides the content child over a DuoMenuView child by animating the content's translationX
 * between 0 and 0.7 of this layout's width. openDrawer and closeDrawer both go through slideTo,
 * which sets isDrawerOpen at once, cancels any running slide and animates slideOffset from
 * wherever it stands. Each frame moves the content and reports the offset to the DrawerListener,
 * and the end of the slide reports opened or closed. While the drawer is open, this layout takes
 * every touch at or to the right of the content's moved left edge, and lifting the finger there
 * closes the drawer.
 */
package com.galveto.offers.duonavigationdrawer.views

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

/**
 * Holds the menu (its DuoMenuView child) under the content (the other child). Opening slides the content to the right to uncover the menu; a tap on the
 * moved content closes it again.
 */
class DuoDrawerLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    lateinit var menuView: DuoMenuView
        private set
    private var contentView: View? = null
    private var drawerListener: DrawerListener? = null
    private var animator: ValueAnimator? = null
    private var slideOffset = 0f

    /**
     * Follows openDrawer/closeDrawer at once, before the slide ends.
     */
    var isDrawerOpen = false
        private set

    /**
     * Needs a DuoMenuView child, because menuView is lateinit and the visibility line below would
     * throw without one. The first other child becomes the content, and later non-menu children
     * are left alone.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is DuoMenuView) menuView = child
            else if (contentView == null) contentView = child
        }
        // Putting the content last in child order draws it over the menu and gives it touches
        // first.
        contentView?.let { bringChildToFront(it) }
        // Hidden while closed, so touches that the content leaves unhandled never reach it.
        menuView.visibility = INVISIBLE
    }

    fun setDrawerListener(drawerListener: DrawerListener?) {
        this.drawerListener = drawerListener
    }

    fun openDrawer() {
        slideTo(1f)
    }

    fun closeDrawer() {
        slideTo(0f)
    }

    private fun slideTo(target: Float) {
        isDrawerOpen = target == 1f
        // Listeners are removed before cancel because cancel would run onAnimationEnd, which would
        // report the state that this new slide replaces.
        animator?.removeAllListeners()
        animator?.cancel()
        // When the offset is already at the target, for example closeDrawer while closed, nothing
        // animates and no listener is called.
        if (slideOffset == target) return
        menuView.visibility = VISIBLE
        animator = ValueAnimator.ofFloat(slideOffset, target).apply {
            duration = SLIDE_DURATION
            addUpdateListener { setSlideOffset(it.animatedValue as Float) }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    setSlideOffset(target)
                    if (target == 1f) {
                        drawerListener?.onDrawerOpened(menuView)
                    } else {
                        menuView.visibility = INVISIBLE
                        drawerListener?.onDrawerClosed(menuView)
                    }
                }
            })
            start()
        }
    }

    private fun setSlideOffset(offset: Float) {
        slideOffset = offset
        // Example: a width of 1000 px and an offset of 0.5 move the content 350 px to the right.
        contentView?.translationX = width * OPEN_WIDTH_RATIO * offset
        drawerListener?.onDrawerSlide(menuView, offset)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return isOnMovedContent(ev) || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isOnMovedContent(event)) return super.onTouchEvent(event)
        if (event.actionMasked == MotionEvent.ACTION_UP) closeDrawer()
        return true
    }

    private fun isOnMovedContent(ev: MotionEvent): Boolean {
        val content = contentView ?: return false
        // Example: with the content at left 0 moved 700 px, a touch at x 750 is on the content,
        // while a touch at x 300 reaches the menu.
        return isDrawerOpen && ev.x >= content.left + content.translationX
    }

    /**
     * Told as the content slides, and when it comes to rest open or closed.
     */
    interface DrawerListener {
        fun onDrawerSlide(drawerView: View, slideOffset: Float)

        fun onDrawerOpened(drawerView: View)

        fun onDrawerClosed(drawerView: View)
    }

    companion object {
        private const val SLIDE_DURATION = 250L
        private const val OPEN_WIDTH_RATIO = 0.7f
    }
}
