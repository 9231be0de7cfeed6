/*
 * Shows one image full screen. Glide loads the string passed in the "image" extra and shows a grey
 * placeholder while it loads. Tapping the back view closes the activity without a closing
 * animation.
 */
package com.galveto.offers.imagesellector

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.galveto.offers.R

class FullImageActivity : AppCompatActivity() {
    var myImage: ImageView? = null
    var back: ImageView? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_full_image)
        myImage = findViewById(R.id.image)
        back = findViewById(R.id.back)
        val builder = Glide.with(this).load(intent.getStringExtra("image"))
            .placeholder(R.color.codeGray)
        // myImage is asserted non-null, so the layout must contain a view with the id image.
        builder.into(myImage!!)
        back?.setOnClickListener {
            finish()
            // Passing zero for both animations turns off the exit transition that would otherwise
            // play after finish.
            overridePendingTransition(0, 0)
        }
    }
}
