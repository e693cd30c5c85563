/*
 * Measures the list as tall as all its rows under a nearly unlimited height limit, so the list
 * itself never has anything to scroll.
 */
package sollatix.com.planningcards.guide.categories

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ExpandableListView

/**
 * This NonScrollExpandableListView is a hack, to prevent ListView from scrolling.
 */
open class NonScrollExpandableListView : ExpandableListView {

    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    constructor(context: Context, attributes: AttributeSet, defStyle: Int) : super(context, attributes, defStyle)

    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Shifting right by two keeps the size inside the bits MeasureSpec leaves for size, and
        // AT_MOST lets the height grow up to it.
        val heightMeasure: Int = View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.AT_MOST)
        super.onMeasure(widthMeasureSpec, heightMeasure)
        getLayoutParams().height = getMeasuredHeight()
    }

}
