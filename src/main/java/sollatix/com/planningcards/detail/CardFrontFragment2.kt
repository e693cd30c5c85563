/*
 * Shows the front face of one card in a fragment. newInstance packs the card's fields into the
 * arguments bundle, and onCreate copies them into fields. onCreateView then colours the background
 * and shows a drawable, the value as text, or an emoji drawn into a bitmap. onViewCreated inflates
 * an animation layout found by name and may start it. The fields must be filled in onCreate before
 * onCreateView reads them, and textSize must be loaded from preferences before any emoji is
 * rendered.
 */
package sollatix.com.planningcards.detail

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.emoji.text.EmojiCompat
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import common.ui.util.isEmoji
import sollatix.com.planningcards.R
import sollatix.com.planningcards.deck.DeckType
import sollatix.com.planningcards.util.AppPrefs

class CardFrontFragment2 : CardFrontFragment() {

    private val tag = CardFrontFragment2::class.java.name

    private var cardText: String? = null
    private var cardImage = ""
    private var cardColor: Int? = null
    private var cardAnimation: String? = null
    private var special = false
    private var cardType = ""
    private var cardValue = ""
    /**
     * Starts at 150 and is replaced in onCreateView by the stored preference; it sets both the
     * emoji bitmap's side and the glyph size.
     */
    private var textSize = 150f
    /**
     * Scratch rectangle shared by drawCenteredText: it first holds the canvas clip, then the
     * measured text bounds.
     */
    private val textBounds: Rect = Rect()

    private fun drawCenteredText(canvas: Canvas, paint: Paint, text: String) {
        // The canvas width and height must be read before getTextBounds overwrites the same Rect.
        canvas.getClipBounds(textBounds)
        val cHeight: Int = textBounds.height()
        val cWidth: Int = textBounds.width()
        paint.textAlign = Paint.Align.LEFT
        paint.getTextBounds(text, 0, text.length, textBounds)
        // Centres the glyph's ink box rather than its advance width, e.g. clip width 200, text
        // width 100, left 5 gives x = 100 - 50 - 5 = 45.
        val x: Float = cWidth / 2f - textBounds.width() / 2f - textBounds.left
        // The baseline is placed so the ink box sits mid-height, e.g. clip height 200, text height
        // 80, bottom 10 gives y = 100 + 40 - 10 = 130.
        val y: Float = cHeight / 2f + textBounds.height() / 2f - textBounds.bottom
        canvas.drawText(text, x, y, paint)
    }

    private fun renderEmoji(context: Context, emojiText: String): Bitmap {
        val display = (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val outSize = Point()
        display.getSize(outSize)

        // The bitmap is a square whose side is textSize plus margin_big on both sides, e.g. 150
        // plus 2 × 16 px gives 182 × 182.
        val bitmap = Bitmap.createBitmap(
            (this.textSize + (resources.getDimension(R.dimen.margin_big) * 2)).toInt(),
            (this.textSize + (resources.getDimension(R.dimen.margin_big) * 2)).toInt(),
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        val textPaint = Paint()
        textPaint.isAntiAlias = true
        // The glyph is drawn at three quarters of textSize (112.5 for 150), which leaves room
        // inside the square.
        textPaint.textSize = (this.textSize * 0.75).toFloat()
        drawCenteredText(canvas, textPaint, emojiText)

        return bitmap
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without arguments, cardText and cardColor stay null and the strings become empty.
        arguments.let {
            cardText = it?.getString("card_text")
            cardColor = it?.get("card_color") as Int?
            cardImage = it?.getString("card_img") ?: ""
            cardAnimation = it?.getString("card_anim") ?: ""
            cardType = it?.getString("card_type") ?: ""
            cardValue = it?.getString("card_value") ?: ""
            special = it?.getBoolean("card_is_special") ?: false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_card_front, container, false)

        val context = context ?: return view
        // Must run before renderEmoji below, which sizes its bitmap from this value.
        this.textSize = AppPrefs.getMaxEmojiTextSize(context, 150f)
        Log.d(tag, "max textsize ${this.textSize}")
        this.setContainerLayout(view.findViewById(R.id.card_front_container))

        val cardBackgroundImageView = view.findViewById<ImageView>(R.id.card_front_background)

        val cardNumberImageView = view.findViewById<ImageView>(R.id.card_front_number)
        val cardNumberCustomTextView = view.findViewById<AppCompatTextView>(R.id.card_front_custom_number)

        val background = ContextCompat.getDrawable(context, R.drawable.card_drawable_fullscreen_background) as LayerDrawable?
        val shape = background?.findDrawableByLayerId(R.id.card_drawable_fullscreen_background_shape) as GradientDrawable
        // A "shirt" value marks the card back, which always uses the fixed back colour and ignores
        // cardColor.
        if (this.cardValue != "shirt") {
            shape.setColor(this.cardColor ?: ContextCompat.getColor(context, R.color.white))
        } else {
            shape.setColor(ContextCompat.getColor(context, R.color.card_fullscreen_back))
        }
        background?.invalidateDrawable(shape)

        cardBackgroundImageView.background = background

        if (this.special) {

            // Special cards with a value show that value, except "question" and "infinity", which
            // fall through to the named drawable.
            if (this.cardValue.isNotEmpty() && cardText != "question" && cardText != "infinity") {

                // Bomb, mug and shirt cards clear the number image and leave the text empty.
                if (cardText == "bomb" || cardText == "mug" || cardType == "shirt" || cardValue == "shirt") {
                    cardNumberImageView.setImageResource(0)
                } else {
                    if (cardText != "infinity") {
                        cardNumberCustomTextView.text = this.cardValue
                    }
                }

            } else {
                // The drawable is looked up by name at runtime; getIdentifier returns 0 for an
                // unknown name, and setImageResource(0) then shows nothing.
                val drawableResourceId = context.resources.getIdentifier(cardImage, "drawable", context.packageName)
                cardNumberImageView.setImageResource(drawableResourceId)
            }

        } else {
            // Plain cards show an emoji value as a rendered bitmap in the emoji container and any
            // other value as text.
            if (isEmoji(cardValue) || EmojiCompat.get().hasEmojiGlyph(cardValue)) {
                val emojiBitmap = this.renderEmoji(context, this.cardValue)

                val cardImageView = view.findViewById<ImageView>(R.id.card_front_emoji_container)

                this.context?.let { Glide.with(it).load(emojiBitmap).into(cardImageView) }
            } else {
                cardNumberCustomTextView.text = cardValue
            }

        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        context?.let { context ->
            val showGraphics = AppPrefs.isShowGraphics(context)
            // Bomb, mug and shirt cards get their animation layout even when graphics are turned
            // off.
            if (showGraphics || this.cardText == "bomb" || this.cardText == "mug" || this.cardText == "shirt") {
                val animationContainer: RelativeLayout? = view.findViewById(R.id.card_front_animation_container)

                // A missing animation is stored as an empty name, which names no layout.
                cardAnimation?.takeIf { it.isNotEmpty() }?.let {
                    val animationResourceId = context.resources.getIdentifier(it, "layout", context.packageName)
                    layoutInflater.inflate(animationResourceId, animationContainer)

                    val showAnimation = AppPrefs.isShowAnimation(context)

                    // Both preferences must be on for playback; otherwise the inflated layout
                    // stays static.
                    if (showAnimation && showGraphics) {
                        view.findViewById<AnimatedImageView>(R.id.card_front_animation_element1)?.playAnimation()
                        view.findViewById<AnimatedImageView>(R.id.card_front_animation_element2)?.playAnimation()
                        view.findViewById<AnimatedImageView>(R.id.card_front_animation_element3)?.playAnimation()
                    }
                }
            }

        }
    }

    companion object CardFrontFragmentFactory {
        fun newInstance(
            deckType: DeckType?,
            cardText: String?,
            cardColor: Int?,
            cardImage: String?,
            cardAnimation: String?,
            cardValue: String?,
            cardIsSpecial: Boolean?
        ): Fragment {
            val fragment = CardFrontFragment2()

            val args = Bundle()
            // When deckType is null, Kotlin's toString stores the text "null".
            args.putString("card_type", deckType.toString())
            args.putString("card_text", cardText)
            // cardColor is a colour value here, not a resource id: without one the card is white.
            cardColor?.let { args.putInt("card_color", it) }
            args.putString("card_img", cardImage ?: "")
            args.putString("card_anim", cardAnimation ?: "")
            args.putString("card_value", cardValue)
            args.putBoolean("card_is_special", cardIsSpecial ?: false)

            fragment.setArguments(args)

            return fragment
        }
    }
}
