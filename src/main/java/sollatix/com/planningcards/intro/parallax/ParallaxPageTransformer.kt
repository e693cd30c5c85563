/*
 * Moves each ViewPager page's intro image sideways by a fraction of the page's swipe position, so
 * the image lags the page and gives a parallax effect, and sets the page scale while the page is
 * partly on screen.
 */
package sollatix.com.planningcards.intro.parallax

import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import sollatix.com.planningcards.R

class ParallaxPageTransformer : ViewPager.PageTransformer {

    private val offset: Int = 0
    var parallaxFactor: Float = 0.25f

    override fun transformPage(page: View, position: Float) {
        val image: ImageView? = page.findViewById(R.id.intro_image)
        if (image == null) Log.w("ParallaxPager", "There is no view")

        image?.apply {
            if (position > -1 && position < 1) {
                // Example: a 400px-wide image at position 0.5 with factor 0.25 gets translationX =
                // -400 × 0.5 × 0.25 = -50px.
                translationX = -width * position * parallaxFactor

                // With offset 0 this works out to 1, so both branches below set a scale of 1.
                val scaleFactor = (page.width.toFloat() - offset) / page.width.toFloat()
                if (position == 0F) {
                    page.scaleX = 1F
                    page.scaleY = 1F
                } else {
                    page.scaleX = scaleFactor
                    page.scaleY = scaleFactor
                }
            }
        }
    }
}
