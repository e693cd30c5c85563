/*
 * Connects a RecyclerView's ItemTouchHelper so rows can be dragged up and down after a long press,
 * or swiped toward the start to be deleted. During a drag, onMove swaps neighbouring items through
 * the adapter at each step and records where the gesture began and where it last landed. clearView
 * then reports the whole span as one moveItem call and resets the recorded pair. A finished swipe
 * calls removeItem. While a row is swiped, onChildDraw paints an accent strip and a white delete
 * icon in the space it uncovers. Row holders must implement ItemTouchViewHolder and be
 * BaselineListAdapter.ListViewHolder, or the casts fail.
 */
package sollatix.com.planningcards.baseline.dragdrop

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import sollatix.com.planningcards.R
import sollatix.com.planningcards.baseline.BaselineListAdapter

class SwipeDragCallback(
    context: Context,
    private val mAdapter: ItemTouchAdapter
) : ItemTouchHelper.Callback() {
    private val tag: String = SwipeDragCallback::class.java.simpleName
    private val background: ColorDrawable
    private val deleteIcon: Drawable?
    private val margin: Float
    /**
     * A value of -1 means no drag is in progress. fromPosition is set only on the first onMove of
     * a gesture, so dragging 2→3→4 leaves from=2 and to=4.
     */
    private var fromPosition: Int = -1
    private var toPosition: Int = -1
    override fun isItemViewSwipeEnabled(): Boolean {
        return true
    }

    override fun isLongPressDragEnabled(): Boolean {
        return true
    }

    override fun onSelectedChanged(
        viewHolder: RecyclerView.ViewHolder?,
        actionState: Int
    ) {
        // The holder is notified only when a drag or swipe begins, not when the state returns to
        // idle.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            val itemTouchHelperViewHolder = viewHolder as ItemTouchViewHolder
            itemTouchHelperViewHolder.onItemSelected()
        }
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onSwiped(
        viewHolder: RecyclerView.ViewHolder,
        direction: Int
    ) {
        // The row is removed at the adapter position it holds when the swipe completes.
        mAdapter.removeItem(viewHolder.absoluteAdapterPosition)
    }

    override fun clearView(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ) {
        super.clearView(recyclerView, viewHolder)
        val itemTouchHelperViewHolder = viewHolder as ItemTouchViewHolder
        itemTouchHelperViewHolder.onItemClear()
        Log.d(tag, "drag item from " + fromPosition + " to " + toPosition)
        // moveItem runs only when the drag really changed place. A swipe never sets the pair, and
        // a drag 2→3→2 ends with from=2 and to=2, so neither sends a move.
        if (fromPosition != -1 && toPosition != -1 && fromPosition != toPosition) {
            mAdapter.moveItem(fromPosition, toPosition)
        }
        // The pair is reset so that the next gesture records its own starting position.
        fromPosition = -1
        toPosition = -1
    }

    override fun getMovementFlags(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder
    ): Int {
        // Drags are vertical only, and swipes go only toward the start edge.
        val dragFlags = ItemTouchHelper.UP or ItemTouchHelper.DOWN
        val swipeFlags = ItemTouchHelper.START
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    override fun onChildDraw(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Nothing is drawn for a holder that has no adapter position, where the value is -1.
        if (viewHolder.absoluteAdapterPosition < 0) return
        val itemView = viewHolder.itemView
        // The strip runs from the row's shifted right edge back to its resting right edge. dX is
        // negative in a start swipe, so with right=1080 and dX=-200 it covers 880..1080. During a
        // drag dX is 0, so the strip has no width.
        background.setBounds(
            itemView.right + dX.toInt(),
            itemView.top,
            itemView.right,
            itemView.bottom
        )
        background.draw(canvas)
        if (deleteIcon != null) {
            // The icon is centred vertically within the row.
            val iconTop = itemView.top + (itemView.bottom - itemView.top - deleteIcon.intrinsicHeight) / 2
            // Once the uncovered strip is wider than the icon plus a margin on each side, the icon
            // stays pinned one margin from the right edge. Before that it trails the moving edge.
            // With right=1080, margin=16 and width=24, the threshold is 1024. dX=-100 gives 980,
            // so the icon is pinned at 1040..1064. dX=-30 gives 1050, so the icon sits at
            // 1066..1090.
            if (itemView.right + dX < (itemView.right - margin - deleteIcon.intrinsicWidth - margin).toInt()) {
                deleteIcon.setBounds(
                    (itemView.right - margin - deleteIcon.intrinsicWidth).toInt(),
                    iconTop,
                    (itemView.right - margin).toInt(),
                    iconTop + deleteIcon.intrinsicHeight
                )
            } else {
                deleteIcon.setBounds(
                    (itemView.right + dX + margin).toInt(),
                    iconTop,
                    (itemView.right + dX + margin + deleteIcon.intrinsicWidth).toInt(),
                    iconTop + deleteIcon.intrinsicHeight
                )
            }
            deleteIcon.draw(canvas)
        }
        // The default behaviour is called after the strip and icon are drawn and applies the row's
        // translation.
        super.onChildDraw(
            canvas,
            recyclerView,
            viewHolder,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )
    }

    override fun onChildDrawOver(
        canvas: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        // Only the holder's backgroundContainer is passed to the default over-draw.
        val itemViewHolder =
            viewHolder as BaselineListAdapter.ListViewHolder
        getDefaultUIUtil().onDrawOver(
            canvas,
            recyclerView,
            itemViewHolder.backgroundContainer,
            dX,
            dY,
            actionState,
            isCurrentlyActive
        )
    }

    override fun onMove(
        recyclerView: RecyclerView,
        source: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // A row cannot be moved onto a row of a different view type.
        if (source.itemViewType != target.itemViewType) return false
        // These locals shadow the fields, so the fields are reached through this.
        val fromPosition: Int = source.absoluteAdapterPosition
        val toPosition: Int = target.absoluteAdapterPosition
        if (this.fromPosition == -1) {
            this.fromPosition = fromPosition
        }
        this.toPosition = toPosition
        // Items are swapped at each step so the list follows the finger. Returning true tells
        // ItemTouchHelper the move was accepted.
        mAdapter.swapItems(fromPosition, toPosition)
        return true
    }

    init {
        background = ColorDrawable(ContextCompat.getColor(context, R.color.colorAccent))
        // The drawable may be null. When it is present, it is tinted white with SRC_ATOP.
        deleteIcon = ContextCompat.getDrawable(context, R.drawable.ic_delete_white_24dp)?.apply {
            colorFilter =
                BlendModeColorFilterCompat.createBlendModeColorFilterCompat(Color.WHITE, BlendModeCompat.SRC_ATOP)
        }
        // getDimension returns the margin in pixels as a float.
        margin = context.resources.getDimension(R.dimen.margin_medium)
    }
}
