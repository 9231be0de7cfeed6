package com.galveto.offers.app.internal

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator

import com.galveto.offers.app.Direction
import com.galveto.offers.app.RewindAnimationSetting
import com.galveto.offers.app.StackFrom
import com.galveto.offers.app.SwipeAnimationSetting
import com.galveto.offers.app.SwipeableMethod

/**
 * The settings of a CardStackLayoutManager, read by it and by CardStackSnapHelper.
 */
internal class CardStackSetting {
    var stackFrom = StackFrom.None
    var visibleCount = 3
    var translationInterval = 8.0f
    var scaleInterval = 0.95f
    var swipeThreshold = 0.3f
    var maxDegree = 20.0f
    var directions: List<Direction> = Direction.HORIZONTAL
    var canScrollHorizontal = true
    var canScrollVertical = true
    var swipeableMethod = SwipeableMethod.AutomaticAndManual
    // The card layout has no overlay views, so nothing reads this yet.
    var overlayInterpolator: Interpolator = LinearInterpolator()
    var swipeAnimationSetting = SwipeAnimationSetting.Builder().build()
    var rewindAnimationSetting = RewindAnimationSetting.Builder().build()
}
