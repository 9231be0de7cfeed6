// Stands in for the view properties that the Kotlin Android Extensions compiler plugin made for
// layout fragment_sumbit_offer (the plugin no longer runs with Kotlin 1.9): each finds its view by id.
package kotlinx.android.synthetic.main.fragment_sumbit_offer.view

import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.galveto.offers.R
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputLayout

val View.selected_recycler_view: RecyclerView get() = findViewById(R.id.selected_recycler_view)
val View.dubmitoffer_toolbar: Toolbar get() = findViewById(R.id.dubmitoffer_toolbar)
val View.submitOffer_addbutton: MaterialButton get() = findViewById(R.id.submitOffer_addbutton)
val View.submitofferAddpictures: MaterialButton get() = findViewById(R.id.submitofferAddpictures)
val View.submitoffer_Progres: ProgressBar get() = findViewById(R.id.submitoffer_Progres)
val View.submitoffer_title: TextInputLayout get() = findViewById(R.id.submitoffer_title)
val View.submitoffer_details: TextInputLayout get() = findViewById(R.id.submitoffer_details)
val View.submitoffer_edscr: TextInputLayout get() = findViewById(R.id.submitoffer_edscr)
val View.submitoffer_price: TextInputLayout get() = findViewById(R.id.submitoffer_price)
val View.submitoffer_category: TextInputLayout get() = findViewById(R.id.submitoffer_category)
