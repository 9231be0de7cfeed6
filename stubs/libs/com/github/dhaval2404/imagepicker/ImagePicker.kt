// Stand-in for the ImagePicker library (com.github.dhaval2404.imagepicker), which no registry
// serves. start hands the caller an ACTION_GET_CONTENT intent for "image/*" (the device's picker);
// getFilePath turns the returned uri into a file: a file:// image already within the limits is
// used as it is, anything else is copied into the cache dir, scaled down to maxResultSize and
// re-encoded as JPEG until it is under compress(kB). There is no crop screen: crop() (free crop)
// keeps the whole picture.
package com.github.dhaval2404.imagepicker

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.fragment.app.Fragment
import java.io.ByteArrayOutputStream
import java.io.File

class ImagePicker {

    class Builder(private val context: Context) {
        private var maxKb = 0
        private var maxWidth = 0
        private var maxHeight = 0

        fun crop(): Builder = this

        fun compress(maxSize: Int): Builder = apply { maxKb = maxSize }

        fun maxResultSize(width: Int, height: Int): Builder = apply {
            maxWidth = width
            maxHeight = height
        }

        /** Hands the picking intent to [launch]; the caller starts it and reads the result. */
        fun start(launch: (Intent) -> Unit) {
            appContext = context.applicationContext
            limits = intArrayOf(maxKb, maxWidth, maxHeight)
            launch(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE))
        }
    }

    companion object {
        private var appContext: Context? = null
        private var limits = intArrayOf(0, 0, 0)

        fun with(activity: Activity): Builder = Builder(activity)

        fun with(fragment: Fragment): Builder = Builder(fragment.requireContext())

        /** The picked image as a file path, or null when the result holds no readable image. */
        fun getFilePath(data: Intent?): String? {
            val uri = data?.data ?: return null
            val isFile = uri.scheme == ContentResolver.SCHEME_FILE
            val context = appContext ?: return if (isFile) uri.path else null
            val bytes = context.contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return null
            val result = shrink(bytes)
            if (isFile && result === bytes) return uri.path
            val out = File(context.cacheDir, "image_picker_${System.currentTimeMillis()}" + if (result === bytes) "" else ".jpg")
            out.writeBytes(result)
            return out.path
        }

        /** The same array when the image is within the limits (or can't be decoded), else a JPEG. */
        private fun shrink(bytes: ByteArray): ByteArray {
            val (maxKb, maxW, maxH) = limits
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
            val w = bounds.outWidth
            val h = bounds.outHeight
            val scale = minOf(1f, if (maxW > 0) maxW.toFloat() / w else 1f, if (maxH > 0) maxH.toFloat() / h else 1f)
            val tooHeavy = maxKb > 0 && bytes.size > maxKb * 1024
            if (w <= 0 || h <= 0 || (scale >= 1f && !tooHeavy)) return bytes
            var bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return bytes
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, maxOf(1, (w * scale).toInt()), maxOf(1, (h * scale).toInt()), true)
            }
            var quality = 100
            var out: ByteArray
            do {
                out = ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }.toByteArray()
                quality -= 10
            } while (maxKb > 0 && out.size > maxKb * 1024 && quality > 0)
            return out
        }
    }
}
