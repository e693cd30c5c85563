package sollatix.com.planningcards.content

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import sollatix.com.planningcards.deck.CardDeck
import sollatix.com.planningcards.deck.DeckCard
import sollatix.com.planningcards.R

/**
 * Customized [RecyclerView.Adapter] specialized for displaying and interacting with a [CardDeck].
 *
 * @property context The [Context] used to load the drawables, colors and images of the cards.
 * @property deck The [CardDeck] instance holding all the cards to be displayed.
 * @property listener [OnDeckCardClickListener] implementation for handling user clicks on the given decks cards.
 */
class DeckCardAdapter(
    private val context: Context,
    deck: CardDeck,
    private val listener: OnDeckCardClickListener
) : RecyclerView.Adapter<DeckCardAdapter.DeckCardViewHolder>() {
    private val tag: String = DeckCardAdapter::class.java.name

    private var cards: List<DeckCard> = emptyList()
    /**
     * -1 means not measured yet; once one image has been measured, every later bind reuses that
     * height.
     */
    private var minHeight: Int = -1
    init {
        // Keeps the deck's own list; updateDeck replaces it.
        this.cards = deck.cards
    }

    /**
     * Handles clicks on a card in the [CardDeck].
     */
    interface OnDeckCardClickListener {
        fun onCardClicked(card: DeckCard, view: View)
    }

    /**
     * Manages the [View]s displayed on Screen.
     *
     * @property mView The [View] to keep.
     */
    inner class DeckCardViewHolder(val mView: View) : RecyclerView.ViewHolder(mView) {
        val image : ImageView = mView.findViewById(R.id.main_list_item_image)
        val textImage : ImageView = mView.findViewById(R.id.main_list_item_text)

        var card : DeckCard? = null

        override fun toString(): String {
            return super.toString() + " '" + card + "'"
        }
    }

    /**
     * This [ViewTreeObserver.OnPreDrawListener] is used for some initialization when the [ViewTreeObserver] is informed about an oncoming redraw.
     * One example for such op is setting a [DeckCardAdapter.DeckCardViewHolder]s minimum height.
     *
     * @property holder The [DeckCardAdapter.DeckCardViewHolder] to do the operations with.
     * @property adapter An instance of the surrounding [DeckCardAdapter].
     */
    class DeckCardPreDrawListener(
        private val holder: DeckCardViewHolder,
        private val adapter: DeckCardAdapter
    ) : ViewTreeObserver.OnPreDrawListener {
        /**
         * Unregisters itself first so it runs only once, then sets the height to 1.5 times the
         * measured width, e.g. 200 px wide gives 300 px. Returning true lets the pending draw go
         * ahead.
         */
        override fun onPreDraw(): Boolean {
            holder.image.viewTreeObserver.removeOnPreDrawListener(this)
            val px = holder.image.measuredWidth
            adapter.minHeight = Math.round(px.toFloat() * 1.5f)
            holder.image.minimumHeight = adapter.minHeight
            return true
        }
    }

    override fun getItemCount(): Int = cards.size

    override fun onBindViewHolder(holder: DeckCardViewHolder, position: Int) {
        holder.card = cards[position]

        val layerDrawable : LayerDrawable = ContextCompat.getDrawable(context, R.drawable.card_drawable_background)?.mutate() as LayerDrawable
        val itemCircle : GradientDrawable = layerDrawable.findDrawableByLayerId(R.id.card_drawable_background_shape) as GradientDrawable
        // Cards without a color resource fall back to the accent color.
        val color : Int = ContextCompat.getColor(context, cards[position].colorResource ?: R.color.colorAccent)

        itemCircle.setColor(color)

        // While no height is known, every bind adds its own listener, so each holder bound before
        // the first draw measures itself.
        if (minHeight == -1) {
            setHeightOnPreDraw(holder)
        } else {
            holder.image.minimumHeight = minHeight
        }

        // Cards without an image resource fall back to card_1.
        Glide.with(context).load(cards[position].imageResource ?: R.drawable.card_1).into(holder.textImage)
        layerDrawable.invalidateDrawable(itemCircle)

        holder.image.background = layerDrawable

        // Attached after holder.card is assigned, so the click handler always finds a card.
        holder.mView.setOnClickListener{
            onCardClicked(holder, it)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeckCardViewHolder {
        val view : View = LayoutInflater.from(parent.context).inflate(R.layout.activity_main_list_item, parent, false)
        return DeckCardViewHolder(view)
    }

    /**
     * Resets the min height of the image used as the background of the [DeckCard].
     */
    fun resetMinHeight() {
        minHeight = -1
    }

    /**
     * Updates the cards displayed by this [DeckCardAdapter].
     */
    fun updateDeck(newDeck: CardDeck) {
        this.cards = newDeck.cards

        // Forces the next bind to measure the height again instead of reusing the old value.
        resetMinHeight()
        notifyDataSetChanged()
    }

    /**
     * Sets the given [DeckCardAdapter.DeckCardViewHolder]s minimum *Height* to one and a half times its *Width*.
     *
     * @param holder The [DeckCardAdapter.DeckCardViewHolder] to do the operations with.
     */
    private fun setHeightOnPreDraw(holder: DeckCardViewHolder) {
        holder.image.viewTreeObserver.addOnPreDrawListener(DeckCardPreDrawListener(holder, this))
    }

    /**
     * Handles card clicks.
     *
     * @param holder The [DeckCardAdapter.DeckCardViewHolder] of the clicked card.
     * @param view The view clicked.
     */
    private fun onCardClicked(holder: DeckCardViewHolder, view: View) {
        // Non-null here because onBindViewHolder assigns card before it attaches the click
        // listener.
        listener.onCardClicked(holder.card!!, holder.mView)
    }

}
