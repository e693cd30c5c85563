/*
 * Makes web addresses in the text tappable by setting autoLinkMask to web URLs and handling
 * touches in the view itself rather than through a movement method. setText clears movementMethod
 * after every text change, so onTouchEvent is the only link handler. It maps the touch point to a
 * character offset in the layout and looks for a ClickableSpan there. On press it selects the
 * span's range, and on release it runs the span's onClick. If no activity can open the link, a
 * toast is shown instead of letting the exception escape.
 */
package sollatix.com.extensionlibrary.widget

import android.content.ActivityNotFoundException
import android.content.Context
import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ClickableSpan
import android.text.util.Linkify
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import sollatix.com.planningcards.R
import sollatix.com.planningcards.util.showToast

/**
 * TextView subclass that makes web links clickable,
 * marks them as selected on touch and
 * shows a message when a link can't be opened.
 */
class LinkifiedTextView : AppCompatTextView {

    private val tag = LinkifiedTextView::class.java.simpleName

    /**
     * This is the only constructor, so the view can be inflated from XML but cannot be built from
     * a Context alone.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        autoLinkMask = Linkify.WEB_URLS
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        // Plain strings carry no spans, so touches on them are never consumed.
        if (text is Spanned) {

            // The view's own text, so the selection marks the link shown.
            val buffer = text as? Spannable ?: SpannableString(text)
            var touchedLink = false

            val action = event?.action

            if (action != null &&
                    action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {

                var x: Float = event!!.x
                var y: Float = event.y

                // The touch arrives in view coordinates, but the layout needs text coordinates:
                // padding is subtracted and scroll is added. For example, x 40 with 16 px left
                // padding and scrollX 0 becomes 24.
                x -= totalPaddingLeft
                y -= totalPaddingTop

                x += scrollX
                y += scrollY

                val layout: Layout = layout
                val line: Int = layout.getLineForVertical(y.toInt())
                // getOffsetForHorizontal returns the character nearest to x, so a touch past the
                // end of a line still maps to an offset on that line.
                val off: Int = layout.getOffsetForHorizontal(line, x)

                val link: Array<out ClickableSpan> =
                        buffer.getSpans(off, off, ClickableSpan::class.java)

                // When spans overlap at the offset, only the first one returned is used.
                if (link.isNotEmpty()) {
                    touchedLink = true

                    if (action == MotionEvent.ACTION_UP) {
                        try {
                            link[0].onClick(this)
                        } catch (e: ActivityNotFoundException) {
                            context.showToast(resources.getString(R.string.label_link_not_loading))
                        }
                    } else if (action == MotionEvent.ACTION_DOWN) {

                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]),
                                buffer.getSpanEnd(link[0]))
                    }
                }
            }

            // Only a press or release that lands on a link reports the event as handled; moves,
            // cancels and touches off a link return false.
            return touchedLink
        }

        return false
    }

    /**
     * Clears the movement method; touches on links are handled in onTouchEvent.
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // This has to follow super.setText, because linkifying the new text may install a movement
        // method, and clearing it afterwards keeps onTouchEvent as the sole handler.
        movementMethod = null
    }
}
