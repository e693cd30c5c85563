/*
 * Draws a horizontal divider drawable under each visible RecyclerView child, spanning the parent's
 * width minus its padding and the given left and right insets.
 */
package app.table

import android.content.Context
import android.graphics.Canvas
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

internal class DividerDecoration(
    context: Context,
    resId: Int,
    private var insetLeft: Int

    , private var insetRight: Int
) : RecyclerView.ItemDecoration() {

    /**
     * Null when the resource cannot be loaded, and onDraw then draws nothing.
     */
    private val divider = ContextCompat.getDrawable(context, resId)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if (divider == null) return

        val containerLeft: Int = parent.paddingLeft + insetLeft
        val containerRight: Int = parent.width - parent.paddingRight - insetRight
        var i = 0
        val size = parent.childCount
        while (i <= size) {
            // A null child from getChildAt returns from onDraw, which is what ends the loop.
            parent.getChildAt(i)?.let {
                val params = it.layoutParams as RecyclerView.LayoutParams
                // The divider starts below the child's bottom margin and is as tall as the
                // drawable; for example, bottom 200, margin 8 and height 2 give bounds 208 to 210.
                val top = it.bottom + params.bottomMargin
                val bottom = top + divider.intrinsicHeight
                divider.setBounds(containerLeft, top, containerRight, bottom)
                divider.draw(c)
            } ?: return

            i++

        }
    }
}
