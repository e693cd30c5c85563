/*
 * Shows baseline items as a read-only overview list, diffed by BaselineDiffCallback. Tapping a row
 * reports it to OnItemClickListener and toggles a collapsible description section.
 * onBindViewHolder first resets the holder to its collapsed look through bindItem. It then fills
 * the number, title, slogan, description and acceptance texts, tints the number badge with the
 * item's color, and finally attaches the click listener for the bound item.
 */
package sollatix.com.planningcards.baseline

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import sollatix.com.planningcards.R
import sollatix.com.planningcards.baseline.adapter.BaselineDiffCallback
import sollatix.com.planningcards.baseline.model.BaselineItem

/**
 * When the listener is null, a tap still expands or collapses the row, but no one is notified.
 */
class BaselineOverviewAdapter(
        private val context: Context,
        private var listener: OnItemClickListener?
) : ListAdapter<BaselineItem, BaselineOverviewAdapter.OverviewViewHolder>(BaselineDiffCallback()) {
    private val TAG = BaselineOverviewAdapter::class.java.name
    private var viewContext: Context? = context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OverviewViewHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.baseline_overview_list_item, parent, false)

        return OverviewViewHolder(itemView)
    }

    /**
     * The child views are looked up once, when the holder is created, and are reused each time the
     * holder is rebound to another item.
     */
    inner class OverviewViewHolder(val rootView: View) : RecyclerView.ViewHolder(rootView) {
        val descriptionContainer: RelativeLayout = rootView.findViewById(R.id.baseline_list_item_description_container)
        val numberBackground: ImageView = rootView.findViewById(R.id.baseline_list_item_number_background)
        val numberText: TextView = rootView.findViewById(R.id.custom_card_list_item_number)
        val titleText: TextView = rootView.findViewById(R.id.baseline_list_item_title)
        val sloganText: TextView = rootView.findViewById(R.id.baseline_list_item_slogan)
        val descriptionText: TextView = rootView.findViewById(R.id.baseline_list_item_description_textview)
        val acceptanceText: TextView = rootView.findViewById(R.id.baseline_list_item_acceptance_textview)
        val openIndicator: ImageView = rootView.findViewById(R.id.baseline_list_item_open_indicator)
        private var item: BaselineItem? = null
        /**
         * Expansion state belongs to this holder, not to the item, flips on every tap and starts
         * collapsed for each bound item.
         */
        private var expanded = false

        /**
         * Recycled holders may arrive open from a previous item, so this resets the flag, hides
         * the section and restores the down arrow together, keeping the arrow and the section in
         * agreement.
         */
        fun bindItem(item: BaselineItem) {
            this.item = item
            expanded = false
            descriptionContainer.visibility = View.GONE
            openIndicator.setImageResource(R.drawable.ic_keyboard_arrow_down_grey_24dp)
        }

        @SuppressLint("ClickableViewAccessibility")
        fun setupClickListener() {
            // Relies on bindItem having run first; the click handler captures the item bound at
            // that moment.
            item?.let { item ->
                rootView.setOnClickListener { view ->
                    listener?.onItemClick(item, rootView)

                    // The first tap turns false into true, showing the section with an up arrow;
                    // the next tap hides it again with a down arrow.
                    expanded = !expanded
                    if (expanded) {
                        descriptionContainer.visibility = View.VISIBLE
                        openIndicator.setImageResource(R.drawable.ic_keyboard_arrow_up_grey_24dp)
                    } else {
                        descriptionContainer.visibility = View.GONE
                        openIndicator.setImageResource(R.drawable.ic_keyboard_arrow_down_grey_24dp)
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(holder: OverviewViewHolder, position: Int) {
        val item = getItem(position)

        holder.bindItem(item)
        viewContext?.let {
            // Set textviews
            holder.numberText.text = item.itemValue
            holder.titleText.text = item.title
            // isBlank counts both empty and whitespace-only text as blank, so a slogan of "  "
            // shows as "-". Acceptance gets no such substitute and is shown as given.
            if (item.slogan.isBlank()) {
                holder.sloganText.text = "-"
            } else {
                holder.sloganText.text = item.slogan
            }
            if (item.description.isBlank()) {
                holder.descriptionText.text = "-"
            } else {
                holder.descriptionText.text = item.description
            }
            holder.acceptanceText.text = item.acceptance

            // Set background color of item indicator.
            tintBackground(holder.numberBackground, item.baselineColor)

            holder.setupClickListener()
        }
    }

    private fun tintBackground(view: ImageView, color: Int) {
        // A mutated copy per call lets each row keep its own badge color.
        val backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.card_drawable_baseline_list_item_background)?.mutate() as LayerDrawable?
        val cardShapeDrawable: GradientDrawable = backgroundDrawable?.findDrawableByLayerId(R.id.card_drawable_background_shape) as GradientDrawable
        cardShapeDrawable.setColor(color)
        backgroundDrawable!!.invalidateDrawable(cardShapeDrawable)
        view.background = backgroundDrawable
    }

    interface OnItemClickListener {
        fun onItemClick(item: BaselineItem, view: View)
    }
}
