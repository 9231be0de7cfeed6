package com.galveto.offers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as Android would (`mvn test -Dtest=StartApp`, see README): the backend replacement on
 * this machine, then the launcher activity. Leaves it on its first screen, draws that screen to
 * target/app-start.png and prints the texts it shows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTest() {
    @Test
    fun start() {
        val app = launch()
        waitFor("the first screen") { app.destination() == R.id.loginFragment || app.destination() == R.id.navigation_viewoffers }
        val root = app.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen drawn to target/app-start.png; it shows:")
        texts(root).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView -> listOf(view.text.toString(), view.hint?.toString().orEmpty()).filter { it.isNotBlank() }
        else -> emptyList()
    }
}
