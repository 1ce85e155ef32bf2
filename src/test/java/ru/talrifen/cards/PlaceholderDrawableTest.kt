/*
 * Draws the drawable into a single ARGB pixel, with a red placeholder under a half-opaque blue
 * image, and reads that pixel back.
 */
package ru.talrifen.cards

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlaceholderDrawableTest {

    @get:Rule
    val appProcess = AppProcessRule()

    @Test
    fun halfwayThroughTheFadeTheImageShowsOverThePlaceholder() {
        val drawable = PlaceholderDrawable(ColorDrawable(Color.RED)).apply { setBounds(0, 0, 1, 1) }
        // the state the fade-in sets halfway: the placeholder still shows, the image is half opaque
        drawable.image = ColorDrawable(Color.BLUE).apply { alpha = 128 }
        drawable.showPlaceholder = true

        // Native graphics mode makes the canvas write real pixels, so the colour of this one pixel
        // can be read after drawing.
        val frame = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        drawable.draw(Canvas(frame))
        // Red alone leaves the blue channel at 0, so any blue means the image was drawn over the
        // placeholder; the string is only what a failure reports.
        assertTrue("only the placeholder shows", Color.blue(frame.getPixel(0, 0)) > 0)
    }
}
