/*
 * Measures how large the platform can draw an emoji before it stops covering one probe pixel. It
 * draws the emoji centred on a 1×1 bitmap and treats a non-transparent pixel as "fits". It first
 * doubles the text size from the minimum, then narrows the range by binary search. The result is
 * the largest size found to fit, within 5 px.
 */
package sollatix.com.planningcards.util

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import kotlin.math.abs

class EmojiTextSizer {

    companion object {
        private fun drawEmojiAndCheck(
            bitmap: Bitmap,
            canvas: Canvas,
            paint: Paint,
            textSize: Float
        ): Boolean {
            val emoji = "\uD83C\uDF0D" // globe emoji

            // Clears the single pixel so colour left from the previous size cannot count as a hit.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

            paint.textSize = textSize
            val ascent = abs(paint.ascent())
            val descent = abs(paint.descent())

            paint.textAlign = Paint.Align.CENTER
            // With this baseline, the glyph's ascent-to-descent box is centred at y = 0.5, the
            // centre of the one pixel, just as CENTER alignment centres it horizontally at x =
            // 0.5.
            canvas.drawText(emoji, 0.5f, (ascent + descent) / 2 + 0.5f - descent, paint)

            return bitmap.getPixel(0, 0) != Color.TRANSPARENT
        }

        private fun findMaxTextSize(
            paint: Paint,
            minSize: Float,
            maxSize: Float,
            precisionPx: Float
        ): Float {
            val bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)

            var low = minSize
            var high = maxSize
            var mid: Float

            // Step 1: double the size until the emoji no longer fits
            var textSize = minSize
            // Sizes tried are 8, 16, 32, 64, 128 and 256, after which 512 ends the loop. If all of
            // them fit, high stays at 300 and low at 256.
            while (textSize < maxSize) {
                val emojiFits = drawEmojiAndCheck(bitmap, canvas, paint, textSize)
                if (!emojiFits) {
                    high = textSize
                    break
                }
                low = textSize
                textSize *= 2
            }

            // Step 2: Binary search between high and low, until precision less or equals precisionPx
            while (high - low > precisionPx) {
                mid = (low + high) / 2

                val emojiFits = drawEmojiAndCheck(bitmap, canvas, paint, mid)
                if (!emojiFits) high = mid
                else low = mid
            }

            // Step 3: return the largest size found that still fits
            return low
        }

        /**
         * The result is never below 8, because low starts at minSize even when 8 already fails.
         */
        fun getEmojiTextSize(): Float {
            val paint = Paint()
            val minSize = 8f
            val maxSize = 300f
            val precisionPx = 5f // stop when sizes are closer than this many pixels

            return findMaxTextSize(paint, minSize, maxSize, precisionPx)
        }
    }
}
