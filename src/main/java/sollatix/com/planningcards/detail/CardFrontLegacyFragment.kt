/*
 * Older card-front fragment that works on the view returned by getCardView instead of inflating
 * its own layout. onCreate copies type, text, colour, image name and animation name from the
 * arguments. onCreateView sets the background and the number image, and onViewCreated inflates the
 * animation layout by name. If that inflation fails, the fragment shows a toast and logs an
 * analytics event with the name that was not found.
 */
package sollatix.com.planningcards.detail

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import sollatix.com.planningcards.R
import sollatix.com.planningcards.deck.DeckType
import sollatix.com.planningcards.util.AppPrefs
import sollatix.com.planningcards.util.logAnalyticsEvent
import sollatix.com.planningcards.util.showToast

class CardFrontLegacyFragment : CardFrontFragment() {
    private var cardText: String? = null
    private var cardImage = ""
    private var cardColor: Int? = null
    private var cardType = ""
    private var cardAnimation: String? = null

    /**
     * Logs an "exception" analytics event that records the screen, a fixed "resource_not_found" id
     * and the name that failed.
     */
    private fun reportMissingResource(context : Context, missingResource: String) {
        val bundle = Bundle()

        bundle.putString("screen_id", "card_front_fragment")
        bundle.putString("exception_id", "resource_not_found")
        bundle.putString("exception_value", missingResource)
        context.logAnalyticsEvent("exception", bundle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments.let {
            this.cardText = it?.getString("card_text")
            // getInt yields 0 for a missing key, so cardColor is null only when there are no
            // arguments at all.
            this.cardColor = it?.getInt("card_color") ?: 0
            this.cardImage = it?.getString("card_img") ?: ""
            // newInstance stores a null animation as a null string, which this line turns into the
            // default layout name.
            this.cardAnimation = it?.getString("card_anim") ?: "card_front_animation_element_only"
            this.cardType = it?.getString("card_type") ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val context = context ?: return getCardView()

        val cardView: View? = getCardView()
        val cardBackgroundImageView = cardView?.findViewById<ImageView>(R.id.card_front_background)
        val cardNumberImageView = cardView?.findViewById<ImageView>(R.id.card_front_number)

        // Shirt decks use a fixed back drawable and skip the colour.
        if (this.cardType == DeckType.SHIRT.toString()) {
            cardBackgroundImageView?.let {
                it.background = ContextCompat.getDrawable(context, R.drawable.card_drawable_fullsreen_back)
            }
        } else {
            val background = ContextCompat.getDrawable(context, R.drawable.card_drawable_fullscreen_background) as LayerDrawable?
            val shape = background?.findDrawableByLayerId(R.id.card_drawable_fullscreen_background_shape) as GradientDrawable
            // Here cardColor is read as a colour resource id, matching the colorAccent resource
            // default that newInstance writes.
            shape.setColor(ContextCompat.getColor(context, cardColor ?: R.color.white))
            background?.invalidateDrawable(shape)
            cardBackgroundImageView?.background  = background
        }

        // Since && binds tighter than ||, the image is set for every non-shirt deck and for shirt
        // decks unless the text is "shirt".
        if (this.cardType == DeckType.SHIRT.toString() && this.cardText != "shirt" || this.cardType != DeckType.SHIRT.toString()) {
            val drawableResourceId = context.resources.getIdentifier(this.cardImage, "drawable", context.packageName)
            cardNumberImageView?.setImageResource(drawableResourceId)
        }

        // This runs after the image is set, so bomb and mug cards always end with an empty number
        // image.
        if (cardText == "bomb" || cardText == "mug") {
            cardNumberImageView?.setImageResource(0)
        }

        return getCardView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { context ->
            val showGraphics = AppPrefs.isShowGraphics(context)

            // Bomb, mug and shirt cards inflate their animation layout even when graphics are
            // turned off.
            if (showGraphics || this.cardText == "bomb" || this.cardText == "mug" || this.cardText == "shirt") {

                val cardView: View? = getCardView()
                val animationContainer: RelativeLayout? = cardView?.findViewById(R.id.card_front_animation_container)

                this.cardAnimation?.let {
                    // An unknown name resolves to id 0, and inflating it throws, which lands in
                    // the catch below.
                    try {
                        val animationResourceId = context.resources.getIdentifier(it, "layout", context.packageName)
                        layoutInflater.inflate(animationResourceId, animationContainer)

                        val showAnimation = AppPrefs.isShowAnimation(context)
                        // Playback needs both preferences; otherwise the layout is only shown.
                        if (showAnimation && showGraphics) {
                            getCardView()?.findViewById<AnimatedImageView>(R.id.card_front_animation_element1)?.playAnimation()
                            getCardView()?.findViewById<AnimatedImageView>(R.id.card_front_animation_element2)?.playAnimation()
                            getCardView()?.findViewById<AnimatedImageView>(R.id.card_front_animation_element3)?.playAnimation()
                        }

                    } catch (exc: Exception) {
                        val toastMessage = getString(R.string.toast_label_requested_layout_not_found)
                        context.showToast(toastMessage)

                        this.reportMissingResource(context, it)
                    }
                }
            }
        }
    }

    companion object CardFrontLegacyFragmentFactory {
        fun newInstance(
            deckType: DeckType?,
            cardText: String?,
            cardColor: Int?,
            cardImage: String?,
            cardAnimation: String?,
            cardValue: String?
            ): Fragment {
            val fragment = CardFrontLegacyFragment()

            val args = Bundle()
            args.putString("card_type", deckType.toString())
            args.putString("card_text", cardText)
            // A missing colour becomes the colorAccent resource id, which onCreateView resolves
            // through getColor.
            args.putInt("card_color", cardColor ?: R.color.colorAccent)
            args.putString("card_img", cardImage)
            args.putString("card_anim", cardAnimation)

            fragment.setArguments(args)

            return fragment
        }
    }
}
