package sollatix.com.planningcards.content

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import sollatix.com.planningcards.R
import sollatix.com.planningcards.custom.diff.CardItemDiffCallback
import sollatix.com.planningcards.custom.model.CustomCardItem
import kotlin.math.roundToInt

/**
 * Customized [ListAdapter] specialized for displaying and interacting with [sollatix.com.planningcards.custom.model.CustomCardItem]s.
 *
 * @property context The [Context] used to load the drawables and images of the cards.
 * @property listener [OnCustomCardClickListener] implementation for handling user clicks on the displayed cards.
 */
class CustomCardAdapter(
    private val context: Context,
    private var listener: OnCustomCardClickListener?
) : ListAdapter<CustomCardItem, CustomCardAdapter.CustomCardViewHolder>(CardItemDiffCallback()) {
    private val tag: String = CustomCardAdapter::class.java.simpleName

    /**
     * -1 means not measured yet; once one image has been measured, every later bind reuses that
     * height.
     */
    private var minHeight: Int = -1

    /**
     * Handles clicks on a [sollatix.com.planningcards.custom.model.CustomCardItem].
     */
    interface OnCustomCardClickListener {
        fun onCardClicked(item: CustomCardItem, view: View)
    }

    /**
     * Manages the [View]s displayed on Screen.
     *
     * @property mView The [View] to keep.
     */
    inner class CustomCardViewHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        val image : ImageView = mView.findViewById(R.id.custom_card_list_item_image)
        val textView : TextView = mView.findViewById(R.id.custom_card_list_item_text)
        val numberImage : ImageView = mView.findViewById(R.id.custom_card_list_item_number)

        var card : CustomCardItem? = null

        override fun toString(): String {
            return super.toString() + " '" + card + "'"
        }

        /**
         * Notifies the adapters [OnCustomCardClickListener], if any, of a click on the given item.
         *
         * @param adapter An instance of the enclosing [CustomCardAdapter].
         * @param item The [CustomCardItem] that had been clicked.
         * @param holder The adapters [CustomCardViewHolder] instance currently in use by the [RecyclerView].
         * @param view The view clicked.
         */
        private fun onItemClicked(
            adapter: CustomCardAdapter,
            item: CustomCardItem,
            holder: CustomCardViewHolder,
            view: View
        ) {
            // Does nothing when the adapter has no listener.
            adapter.listener?.onCardClicked(item, holder.mView)
        }

        /**
         * Binds a click listener for the current card to this holders [View].
         */
        fun bindClickListener() {
            // Attaches a listener only when card is set, so it has to be called after card is
            // assigned.
            card?.let { item ->
                mView.setOnClickListener {
                    onItemClicked(this@CustomCardAdapter, item, this@CustomCardViewHolder, it)
                }
            }
        }
    }

    /**
     * This [ViewTreeObserver.OnPreDrawListener] is used for some initialization when the [ViewTreeObserver] is informed about an oncoming redraw.
     * One example for such op is setting a [CustomCardAdapter.CustomCardViewHolder]s minimum height.
     *
     * @property holder The [CustomCardAdapter.CustomCardViewHolder] to do the operations with.
     * @property adapter An instance of the surrounding [CustomCardAdapter].
     */
    class CustomCardPreDrawListener(
        private val holder: CustomCardViewHolder,
        private val adapter: CustomCardAdapter
    ) : ViewTreeObserver.OnPreDrawListener {
        /**
         * Unregisters itself so it runs once, then sets the height to 1.5 times the width,
         * rounded: 201 px wide gives 301.5, which rounds to 302 px.
         */
        override fun onPreDraw(): Boolean {
            holder.image.viewTreeObserver.removeOnPreDrawListener(this)
            val px = holder.image.measuredWidth
            adapter.minHeight = (px.toFloat() * 1.5f).roundToInt()
            holder.image.minimumHeight = adapter.minHeight
            return true
        }
    }

    override fun onBindViewHolder(holder: CustomCardViewHolder, position: Int) {
        holder.card = getItem(position)

        val layerDrawable : LayerDrawable = ContextCompat.getDrawable(context, R.drawable.card_drawable_background)?.mutate() as LayerDrawable
        val itemCircle : GradientDrawable = layerDrawable.findDrawableByLayerId(R.id.card_drawable_background_shape) as GradientDrawable
        // cardBackgroundColor is used directly as a color value, not as a resource id.
        itemCircle.setColor(getItem(position).cardBackgroundColor)

        if (minHeight == -1) {
            setHeightOnPreDraw(holder)
        } else {
            holder.image.minimumHeight = minHeight
        }

        val cardValue = getItem(position).cardValue
        val isSpecialCard = getItem(position).isSpecialCard
        // For special cards, an empty or keyword value is drawn as the drawable named by
        // cardValueLayout; any other value is shown as text.
        if (isSpecialCard) {
            if (cardValue.isEmpty() ||
                cardValue == "bomb" ||
                cardValue == "mug" ||
                cardValue == "question" ||
                cardValue == "shirt" ||
                cardValue == "infinity") {
                val cardResource = getItem(position).cardValueLayout
                // getIdentifier looks the drawable up by name at run time and returns 0 when no
                // drawable has that name.
                val drawableResId = context.resources.getIdentifier(cardResource, "drawable", context.packageName)
                Glide.with(context).load(drawableResId).into(holder.numberImage)
            } else {
                holder.textView.text = getItem(position).cardValue
            }
        } else {
            // Regular cards with a keyword value show the text and also the image when
            // cardValueLayout is set. An empty value with an empty layout sets neither text nor
            // image.
            if (cardValue.isEmpty() ||
                cardValue == "bomb" ||
                cardValue == "mug" ||
                cardValue == "question" ||
                cardValue == "shirt" ||
                cardValue == "infinity") {
                if (cardValue.isNotEmpty()) {
                    holder.textView.text = getItem(position).cardValue
                }
                val cardResource = getItem(position).cardValueLayout
                if (cardResource.isNotEmpty()) {
                    val drawableResId = context.resources.getIdentifier(getItem(position).cardValueLayout, "drawable", context.packageName)
                    Glide.with(context).load(drawableResId).into(holder.numberImage)
                }
            } else {
                holder.textView.text = getItem(position).cardValue
            }
        }

        layerDrawable.invalidateDrawable(itemCircle)

        holder.image.background = layerDrawable
        holder.bindClickListener()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CustomCardViewHolder {
        val view : View = LayoutInflater.from(parent.context).inflate(R.layout.custom_card_list_main_item, parent, false)
        return CustomCardViewHolder(view)
    }

    override fun onViewRecycled(holder: CustomCardViewHolder) {
        // Binding sets only the text or only the image in some branches, so both are cleared here
        // to keep a reused holder from showing the previous card's value.
        Glide.with(context).clear(holder.numberImage)
        holder.textView.text = ""
        super.onViewRecycled(holder)
    }

    /**
     * Resets the min height of the image used as the background of the [sollatix.com.planningcards.custom.model.CustomCardItem].
     */
    fun resetMinHeight() {
        minHeight = -1
    }

    /**
     * Sets the given [CustomCardAdapter.CustomCardViewHolder]s minimum *Height* to one and a half times its *Width*.
     *
     * @param holder The [CustomCardAdapter.CustomCardViewHolder] to do the operations with.
     */
    private fun setHeightOnPreDraw(holder: CustomCardViewHolder) {
        // While no height is known, every bind adds its own listener, so all holders bound before
        // the first draw are measured.
        holder.image.viewTreeObserver.addOnPreDrawListener(CustomCardPreDrawListener(holder, this))
    }

}
