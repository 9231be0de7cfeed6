package com.galveto.offers.app

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

import androidx.recyclerview.widget.RecyclerView

import com.galveto.offers.app.internal.CardStackSetting

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.pow

/**
 * Lays out the cards from topPosition on as a stack: the top card in front, the next ones scaled
 * and shifted behind it. The top card follows the finger while dragged (RecyclerView's scrolling),
 * and leaves or comes back by an animation of its own. CardStackView.swipe()/rewind() arrive here
 * through smoothScrollToPosition; CardStackSnapHelper decides what a released drag does.
 */
class CardStackLayoutManager @JvmOverloads constructor(
        context: Context,
        private val listener: CardStackListener? = null) : RecyclerView.LayoutManager() {

    private enum class Status { Idle, Dragging, Animating }

    internal val setting = CardStackSetting()
    private val density = context.resources.displayMetrics.density
    private var status = Status.Idle
    private var animator: ValueAnimator? = null
    // Offset of the top card from its place.
    private var dx = 0f
    private var dy = 0f
    private var touchInUpperHalf = true
    // The card on top is new and is announced by onCardAppeared after the next layout.
    private var appearPending = true

    /**
     * Index of the card in front. It equals the item count once every card is swiped.
     */
    var topPosition = 0
        @JvmName("topPositionValue") get
        private set

    fun getTopPosition() = topPosition

    fun setStackFrom(stackFrom: StackFrom) { setting.stackFrom = stackFrom }
    fun setVisibleCount(visibleCount: Int) { setting.visibleCount = visibleCount }
    fun setTranslationInterval(translationInterval: Float) { setting.translationInterval = translationInterval }
    fun setScaleInterval(scaleInterval: Float) { setting.scaleInterval = scaleInterval }
    fun setSwipeThreshold(swipeThreshold: Float) { setting.swipeThreshold = swipeThreshold }
    fun setMaxDegree(maxDegree: Float) { setting.maxDegree = maxDegree }
    fun setDirections(directions: List<Direction>) { setting.directions = directions }
    fun setCanScrollHorizontal(canScrollHorizontal: Boolean) { setting.canScrollHorizontal = canScrollHorizontal }
    fun setCanScrollVertical(canScrollVertical: Boolean) { setting.canScrollVertical = canScrollVertical }
    fun setSwipeableMethod(swipeableMethod: SwipeableMethod) { setting.swipeableMethod = swipeableMethod }
    fun setOverlayInterpolator(overlayInterpolator: Interpolator) { setting.overlayInterpolator = overlayInterpolator }
    fun setSwipeAnimationSetting(swipeAnimationSetting: SwipeAnimationSetting) { setting.swipeAnimationSetting = swipeAnimationSetting }
    fun setRewindAnimationSetting(rewindAnimationSetting: RewindAnimationSetting) { setting.rewindAnimationSetting = rewindAnimationSetting }

    /**
     * Where the touch went down: a card held in its lower half turns the other way.
     */
    fun updateProportion(@Suppress("UNUSED_PARAMETER") x: Float, y: Float) {
        touchInUpperHalf = y < height / 2f
    }

    internal val isDragging get() = status == Status.Dragging

    /** The way the top card is pulled, by the larger of its offsets. */
    internal val dragDirection: Direction
        get() = if (abs(dx) >= abs(dy)) {
            if (dx < 0) Direction.Left else Direction.Right
        } else {
            if (dy < 0) Direction.Top else Direction.Bottom
        }

    /** How far the top card is pulled, as a part of the stack's width or height. */
    internal val dragRatio: Float
        get() = when {
            width == 0 || height == 0 -> 0f
            abs(dx) >= abs(dy) -> min(1f, abs(dx) / width)
            else -> min(1f, abs(dy) / height)
        }

    override fun generateDefaultLayoutParams() =
            RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val width = width - paddingLeft - paddingRight
        val height = height - paddingTop - paddingBottom
        // The backmost card is added first, so the top card is drawn over the others.
        for (position in min(topPosition + setting.visibleCount, state.itemCount) - 1 downTo topPosition) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            val params = view.layoutParams as RecyclerView.LayoutParams
            view.measure(
                    View.MeasureSpec.makeMeasureSpec(width - params.leftMargin - params.rightMargin, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height - params.topMargin - params.bottomMargin, View.MeasureSpec.EXACTLY))
            layoutDecoratedWithMargins(view, paddingLeft, paddingTop, paddingLeft + width, paddingTop + height)
        }
        updateViews()
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        if (appearPending && status == Status.Idle && topPosition < state.itemCount) {
            appearPending = false
            listener?.onCardAppeared(findViewByPosition(topPosition), topPosition)
        }
    }

    override fun onAdapterChanged(oldAdapter: RecyclerView.Adapter<*>?, newAdapter: RecyclerView.Adapter<*>?) {
        stopAnimation()
        status = Status.Idle
        dx = 0f
        dy = 0f
        topPosition = 0
        appearPending = true
    }

    override fun canScrollHorizontally() = setting.canScrollHorizontal && canDrag()

    override fun canScrollVertically() = setting.canScrollVertical && canDrag()

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
            if (drag(-dx, 0)) dx else 0

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State) =
            if (drag(0, -dy)) dy else 0

    /**
     * Position top + 1 swipes the top card with the SwipeAnimationSetting, top - 1 rewinds the
     * last swiped one with the RewindAnimationSetting.
     */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        if (status != Status.Idle) return
        if (position > topPosition && topPosition < state.itemCount && setting.swipeableMethod.canSwipeAutomatically()) {
            swipe(setting.swipeAnimationSetting.direction, setting.swipeAnimationSetting.duration)
        } else if (position in 0 until topPosition) {
            rewind()
        }
    }

    /**
     * Takes the top card out towards [direction]; then tells the listener while topPosition still
     * points at it, and moves on to the next card.
     */
    internal fun swipe(direction: Direction, duration: Int) {
        val (x, y) = outside(direction)
        animateTo(x, y, duration, setting.swipeAnimationSetting.interpolator) {
            listener?.onCardSwiped(findViewByPosition(topPosition), direction)
            topPosition++
            dx = 0f
            dy = 0f
            appearPending = true
            requestLayout()
        }
    }

    /** Puts a dragged card back in its place. */
    internal fun cancelDrag() {
        animateTo(0f, 0f, Duration.Normal.duration, DecelerateInterpolator()) {
            listener?.onCardCanceled()
        }
    }

    /**
     * For CardStackDataObserver: sets the top index after an adapter change; [cardChanged] means
     * another card is now on top, to be announced after the next layout.
     */
    internal fun moveTopPosition(position: Int, cardChanged: Boolean) {
        topPosition = position
        if (cardChanged) appearPending = true
    }

    private fun rewind() {
        listener?.onCardDisappeared(findViewByPosition(topPosition), topPosition)
        topPosition--
        val (x, y) = outside(setting.rewindAnimationSetting.direction)
        dx = x
        dy = y
        requestLayout()
        animateTo(0f, 0f, setting.rewindAnimationSetting.duration, setting.rewindAnimationSetting.interpolator) {
            listener?.onCardRewound()
            listener?.onCardAppeared(findViewByPosition(topPosition), topPosition)
        }
    }

    private fun canDrag() =
            status != Status.Animating && setting.swipeableMethod.canSwipeManually() && topPosition < itemCount

    private fun drag(x: Int, y: Int): Boolean {
        if (status == Status.Animating || topPosition >= itemCount) return false
        status = Status.Dragging
        dx += x
        dy += y
        updateViews()
        listener?.onCardDragging(dragDirection, dragRatio)
        return true
    }

    /** The offset that puts the top card out of sight towards [direction]. */
    private fun outside(direction: Direction) = when (direction) {
        Direction.Left -> Pair(-width * 1.5f, dy)
        Direction.Right -> Pair(width * 1.5f, dy)
        Direction.Top -> Pair(dx, -height * 1.5f)
        Direction.Bottom -> Pair(dx, height * 1.5f)
    }

    private fun animateTo(x: Float, y: Float, duration: Int, interpolator: Interpolator, end: () -> Unit) {
        stopAnimation()
        status = Status.Animating
        val fromX = dx
        val fromY = dy
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            this.duration = duration.toLong()
            this.interpolator = interpolator
            addUpdateListener {
                val fraction = it.animatedValue as Float
                dx = fromX + (x - fromX) * fraction
                dy = fromY + (y - fromY) * fraction
                updateViews()
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    animator = null
                    status = Status.Idle
                    end()
                }
            })
            start()
        }
    }

    private fun stopAnimation() {
        animator?.removeAllListeners()
        animator?.cancel()
        animator = null
    }

    /**
     * Puts the top card at its offset, turned by up to maxDegree, and each card behind it one
     * step further back (scaled by scaleInterval, shifted by translationInterval dp towards
     * stackFrom). As the top card is pulled away, the cards behind move up one step.
     */
    private fun updateViews() {
        val progress = if (setting.swipeThreshold > 0f) min(1f, dragRatio / setting.swipeThreshold) else 1f
        val rotation = if (width == 0) 0f else dx / width * setting.maxDegree * (if (touchInUpperHalf) 1 else -1)
        val shiftX = when (setting.stackFrom) {
            StackFrom.Left, StackFrom.TopAndLeft, StackFrom.BottomAndLeft -> -1
            StackFrom.Right, StackFrom.TopAndRight, StackFrom.BottomAndRight -> 1
            else -> 0
        }
        val shiftY = when (setting.stackFrom) {
            StackFrom.Top, StackFrom.TopAndLeft, StackFrom.TopAndRight -> -1
            StackFrom.Bottom, StackFrom.BottomAndLeft, StackFrom.BottomAndRight -> 1
            else -> 0
        }
        for (i in 0 until childCount) {
            val view = getChildAt(i) ?: continue
            val index = getPosition(view) - topPosition
            if (index == 0) {
                view.translationX = dx
                view.translationY = dy
                view.rotation = rotation.coerceIn(-setting.maxDegree, setting.maxDegree)
                view.scaleX = 1f
                view.scaleY = 1f
            } else {
                val step = index - progress
                val scale = setting.scaleInterval.pow(step)
                val shift = step * setting.translationInterval * density
                view.translationX = shiftX * shift
                view.translationY = shiftY * shift
                view.rotation = 0f
                view.scaleX = scale
                view.scaleY = scale
            }
        }
    }
}
