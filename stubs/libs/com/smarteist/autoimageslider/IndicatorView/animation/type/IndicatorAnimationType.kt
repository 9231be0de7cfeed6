// Stand-in for the AutoImageSlider library's indicator animation types (no registry serves the
// library); the stand-in SliderView's dots move without animation.
package com.smarteist.autoimageslider.IndicatorView.animation.type

enum class IndicatorAnimationType { WORM }
