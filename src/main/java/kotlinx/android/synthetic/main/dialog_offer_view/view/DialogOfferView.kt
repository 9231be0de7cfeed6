// Stands in for the view properties that the Kotlin Android Extensions compiler plugin made for
// layout dialog_offer_view (the plugin no longer runs with Kotlin 1.9): each finds its view by id.
package kotlinx.android.synthetic.main.dialog_offer_view.view

import android.view.View
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.galveto.offers.R
import com.google.android.material.button.MaterialButton
import com.smarteist.autoimageslider.SliderView

val View.viewoffer_price2: TextView get() = findViewById(R.id.viewoffer_price2)
val View.viewoffer_away: TextView get() = findViewById(R.id.viewoffer_away)
val View.viewoffer_category: TextView get() = findViewById(R.id.viewoffer_category)
val View.viewoffer_disc: TextView get() = findViewById(R.id.viewoffer_disc)
val View.viewoffer_location_name: TextView get() = findViewById(R.id.viewoffer_location_name)
val View.viewoffer_logo: ImageView get() = findViewById(R.id.viewoffer_logo)
val View.viewoffer_name: TextView get() = findViewById(R.id.viewoffer_name)
val View.viewoffer_ratbarofferview: RatingBar get() = findViewById(R.id.viewoffer_ratbarofferview)
val View.viewoffer_suplierinfo: TextView get() = findViewById(R.id.viewoffer_suplierinfo)
val View.viewoffer_title: TextView get() = findViewById(R.id.viewoffer_title)
val View.viewoffer_imageSlider: SliderView get() = findViewById(R.id.viewoffer_imageSlider)
val View.button_buynow: MaterialButton get() = findViewById(R.id.button_buynow)
