package sollatix.com.planningcards.content

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.GridLayoutAnimationController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * This is a modified {@link RecyclerView} that performs layout animations that are slightly
 * different from the standard grid layout animations.
 * <p>
 * In a normal grid layout animation, the first items of each row appear first, followed by the
 * second items in each row and so on.
 * Here, we run the animation in reverse, with the means that the first items start to appear in
 * the bottom right and the animation runs to the top left. I.e. the last elements of each row
 * will start to appear first followed by the second last items in each row and so on.
 */
class GridRecyclerView : RecyclerView {
    /**
     * These constructors let the view be inflated from XML.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttrs: Int)
            : super(context, attrs, defStyleAttrs)

    override fun attachLayoutAnimationParameters(child: View,
                                                 params: ViewGroup.LayoutParams,
                                                 index: Int,
                                                 count: Int) {
        val layoutManager: LayoutManager? = getLayoutManager()
        val adapter: Adapter<*>? = getAdapter()
        // The reversed order only applies to a grid layout manager with an adapter set.
        if (adapter != null && layoutManager is GridLayoutManager) {
            // Existing parameters are reused, so repeated layout passes do not allocate new ones.
            var animationParams: GridLayoutAnimationController.AnimationParameters =
                    params.layoutAnimationParameters as
                            GridLayoutAnimationController.AnimationParameters?
                            ?: GridLayoutAnimationController.AnimationParameters()

            params.layoutAnimationParameters = animationParams
            with(animationParams) {
                this.count = count
                this.index = index
                columnsCount = layoutManager.spanCount
                // Rounded up, so a partly filled last row is counted: 7 items in 3 columns give 3
                // rows.
                val rowsCount: Int = (count + columnsCount - 1) / columnsCount
                this.rowsCount = rowsCount
                // Counting from the last item, so it lands in the bottom-right cell.
                val invertedIndex: Int = count - 1 - index

                // For example, with 6 items in 3 columns, index 5 maps to column 2, row 1 and
                // index 0 to column 0, row 0.
                column = columnsCount - 1 - invertedIndex % columnsCount
                row = rowsCount - 1 - invertedIndex / columnsCount
            }
        } else {
            // Other layout managers keep the standard animation order.
            super.attachLayoutAnimationParameters(child, params, index, count)
        }
    }
}
