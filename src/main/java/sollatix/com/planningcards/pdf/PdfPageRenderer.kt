package sollatix.com.planningcards.pdf

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.graphics.pdf.PdfDocument
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import sollatix.com.planningcards.R
import sollatix.com.planningcards.baseline.model.BaselineItem

/**
 * Renders planning elements as PDF pages, so they can be stored into a document by the PDF document
 * adapter.
 */
class PdfPageRenderer {
    companion object {

        private val TAG: String = PdfPageRenderer::class.java.simpleName

        /**
         * Creates a (View)Page in the layout which the PdfPageRenderer can render as is done using the
         * pdf_print_layout.xml.
         */
        private fun createPageView(context: Context, baseline: BaselineItem): View {
            // Inflated without a parent, so root layout params from the XML are dropped; size
            // comes only from measure and layout in drawPage.
            val view: View = LayoutInflater.from(context).inflate(R.layout.pdf_print_layout, null)

            (view.findViewById(R.id.pdf_page_sp_textview) as AppCompatTextView).text = baseline.itemValue
            applyCardColor(context, view.findViewById(R.id.pdf_page_sp_background) as ImageView,
                    baseline.baselineColor)

            (view.findViewById(R.id.pdf_page_title_textview) as TextView).text =
                    baseline.title
            (view.findViewById(R.id.pdf_page_goal_textview) as TextView).text =
                    baseline.slogan
            (view.findViewById(R.id.pdf_page_description_textview) as TextView).text =
                    baseline.description

            return view
        }

        /**
         * Loads the card background drawable, changes the color of its background shape and sets
         * it as the background of the given view.
         */
        private fun applyCardColor(context: Context, view: ImageView, color: Int) {
            // The layer drawable must contain a GradientDrawable layer with the background shape
            // id for the cast below.
            val cardDrawable: LayerDrawable? = ContextCompat.getDrawable(context,
                    R.drawable.card_drawable_baseline_list_item_background)?.mutate() as LayerDrawable?

            val backgroundShape: GradientDrawable
                    = cardDrawable?.findDrawableByLayerId(R.id.card_drawable_background_shape) as GradientDrawable

            // Only the background shape layer is recolored; the other card layers keep their look.
            backgroundShape.setColor(color)

            // Asks the layer drawable to redraw the recolored shape.
            cardDrawable?.invalidateDrawable(backgroundShape)
            view.background = cardDrawable
        }

        /**
         * Renders a page based on a Baseline item
         */
        fun drawPage(context: Context, page: PdfDocument.Page, item: BaselineItem) {
            val view: View = createPageView(context, item)
            val canvas: Canvas = page.canvas
            val margin: Float = context.resources.getDimension(R.dimen.margin_big)

            // The view is measured and laid out inset by the margin on every side.
            val widthSpec: Int = View.MeasureSpec.makeMeasureSpec(canvas.width - 2 * margin.toInt(), View.MeasureSpec.EXACTLY)
            val heightSpec: Int = View.MeasureSpec.makeMeasureSpec(canvas.height - 2 * margin.toInt(), View.MeasureSpec.EXACTLY)
            view.measure(widthSpec, heightSpec)
            val marginInt: Int = margin.toInt()
            // For example, an 842 x 595 canvas with a margin of 16 gives bounds from 16,16 to
            // 826,579.
            view.layout(marginInt, marginInt, canvas.width - marginInt, canvas.height - marginInt)
            // The view is never attached to a window; it draws straight into the page canvas,
            // moved by the margin to the view's place.
            canvas.translate(margin, margin)
            view.draw(canvas)
        }
    }
}
