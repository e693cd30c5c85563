/*
 * Shows three parallel string lists as RecyclerView rows, one row per index, and applies an
 * optional ThemeStyle's colours to each row's three text views. Styling happens once per holder in
 * its init block, so binding only sets text. The row count comes from the first list, so the other
 * two must be at least as long.
 */
package app.table

import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.table.model.ThemeStyle

internal class TableAdapter(
    val firstColumn: ArrayList<String?>,
    val secondColumn: ArrayList<String?>,
    val thirdColumn: ArrayList<String?>,
    private var style: ThemeStyle?
) : RecyclerView.Adapter<TableAdapter.RowViewHolder>() {

    private val TAG = TableAdapter::class.java.simpleName

    override fun getItemCount(): Int {
        return firstColumn.size
    }

    /**
     * secondColumn fills endView and thirdColumn fills middleView.
     */
    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        holder.titleView.text = firstColumn[position]
        holder.endView.text = secondColumn[position]
        holder.middleView.text = thirdColumn[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        // Inflated with attachToRoot false because RecyclerView attaches row views itself.
        return RowViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutRes.tableRow, parent, false)
        )
    }

    /**
     * Declared inner so init can read the adapter's style; the colours set here stay in place
     * across rebinds.
     */
    inner class RowViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val titleView = view.findViewById<TextView>(ViewIds.titleText)
        val middleView = view.findViewById<TextView>(ViewIds.middleText)
        val endView = view.findViewById<TextView>(ViewIds.endText)

        init {

            style?.let {
                titleView.setTextColor(it.titleTextColor)
            }

            // Without a style or its transparency flag, the cells keep their backgrounds
            val isTransparent = style?.transparentBackground == true
            if (isTransparent) {
                titleView.background = null
                middleView.background = null
                endView.background = null
            } else {
                // Title and cells take separate background colours; both lambdas are skipped when
                // style is null.
                style?.let { titleView.setBackgroundColor(it.titleBackgroundColor) }
                style?.let {
                    val cellBackground = it.cellBackgroundColor
                    middleView.setBackgroundColor(cellBackground)
                    endView.setBackgroundColor(cellBackground)
                }
            }

            style?.let {
                val cellTextColor = it.cellTextColor
                middleView.setTextColor(cellTextColor)
                // Tints any compound drawables of the middle cell to the cell text colour,
                // skipping null slots.
                for (img in middleView.compoundDrawables)
                    img?.setColorFilter(cellTextColor, PorterDuff.Mode.SRC_IN)
                endView.setTextColor(cellTextColor)
            }


        }
    }
}
