/*
 * Holds the fixed settings that CardStackLayoutManager.rewind uses. The card first jumps to an
 * offset outside the stack on the side of direction. It then animates back to its place over
 * duration milliseconds with interpolator.
 */
package com.galveto.offers.app

import android.view.animation.DecelerateInterpolator
import android.view.animation.Interpolator

/**
 * How CardStackView.rewind() brings the last swiped card back; it comes in from [direction].
 */
class RewindAnimationSetting private constructor(
        val direction: Direction,
        val duration: Int,
        val interpolator: Interpolator) {

    /**
     * Any field left unset keeps its default: from the bottom, Duration.Normal and decelerating.
     * Each setter returns the builder, so calls can be chained.
     */
    class Builder {
        private var direction = Direction.Bottom
        private var duration = Duration.Normal.duration
        private var interpolator: Interpolator = DecelerateInterpolator()

        fun setDirection(direction: Direction) = apply { this.direction = direction }

        fun setDuration(duration: Int) = apply { this.duration = duration }

        fun setInterpolator(interpolator: Interpolator) = apply { this.interpolator = interpolator }

        fun build() = RewindAnimationSetting(direction, duration, interpolator)
    }
}
