// Stand-in for the AutoImageSlider library's page transformations (no registry serves the
// library): SIMPLETRANSFORMATION slides the next page in from the side it comes from.
package com.smarteist.autoimageslider

enum class SliderAnimations { SIMPLETRANSFORMATION }
