/*
 * Holds the fixed settings for a swipe started from smoothScrollToPosition: the top card moves 1.5
 * widths or heights off towards direction. A drag released through CardStackSnapHelper uses only
 * this interpolator.
 */
package com.galveto.offers.app

import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator

/**
 * How CardStackView.swipe() takes the top card away.
 */
class SwipeAnimationSetting private constructor(
        val direction: Direction,
        val duration: Int,
        val interpolator: Interpolator) {

    /**
     * Defaults are to the right, Duration.Normal and accelerating, so the card speeds up as it
     * leaves.
     */
    class Builder {
        private var direction = Direction.Right
        private var duration = Duration.Normal.duration
        private var interpolator: Interpolator = AccelerateInterpolator()

        fun setDirection(direction: Direction) = apply { this.direction = direction }

        fun setDuration(duration: Int) = apply { this.duration = duration }

        fun setInterpolator(interpolator: Interpolator) = apply { this.interpolator = interpolator }

        fun build() = SwipeAnimationSetting(direction, duration, interpolator)
    }
}
