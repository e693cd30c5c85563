/*
 * Catalogs every card the built-in decks can hold, tying each to its deck type, a background color
 * resource, a front image, a front animation layout and a short value label. CardDeck picks
 * constants from here by name to assemble each deck. Entries of different decks share drawables
 * and layouts, so the same image can appear under several deck types.
 */
package sollatix.com.planningcards.deck

import sollatix.com.planningcards.R

/**
 * Arguments go in the order deck type, color, image, layout, value. The three Int arguments are
 * Android R resource ids, not color or pixel values.
 */
enum class DeckCard(cardType: DeckType, colorResource: Int, imageResource: Int, layoutResource: Int, value: String) {

    /**
     * Within each deck the background colors rotate through the same six colors (pink, green,
     * yellow, cyan, grey, mint), so neighbouring cards in a deck never share a color. The standard
     * deck starts the cycle at pink with the 0.5 card.
     */
    CARD_STANDARD_0_5(DeckType.STANDARD, R.color.card_color_pink, R.drawable.card_1_2, R.layout.fragment_card_front_animation1_2, "0.5"),
    CARD_STANDARD_1(DeckType.STANDARD, R.color.card_color_green, R.drawable.card_1, R.layout.fragment_card_front_animation1, "1"),
    CARD_STANDARD_2(DeckType.STANDARD, R.color.card_color_yellow, R.drawable.card_2, R.layout.fragment_card_front_animation2, "2"),
    CARD_STANDARD_3(DeckType.STANDARD, R.color.card_color_cyan, R.drawable.card_3, R.layout.fragment_card_front_animation3, "3"),
    CARD_STANDARD_5(DeckType.STANDARD, R.color.card_color_grey, R.drawable.card_5, R.layout.fragment_card_front_animation5, "5"),
    CARD_STANDARD_8(DeckType.STANDARD, R.color.card_color_mint, R.drawable.card_8, R.layout.fragment_card_front_animation8, "8"),
    CARD_STANDARD_13(DeckType.STANDARD, R.color.card_color_pink, R.drawable.card_13, R.layout.fragment_card_front_animation13, "13"),
    CARD_STANDARD_20(DeckType.STANDARD, R.color.card_color_green, R.drawable.card_20, R.layout.fragment_card_front_animation20, "20"),
    CARD_STANDARD_40(DeckType.STANDARD, R.color.card_color_yellow, R.drawable.card_40, R.layout.fragment_card_front_animation40, "40"),
    CARD_STANDARD_100(DeckType.STANDARD, R.color.card_color_cyan, R.drawable.card_100, R.layout.fragment_card_front_animation100, "100"),

    /**
     * The four special cards close each number deck: INFINITE shows the bomb image with value
     * bomb, QUESTIONMARK shows a question mark, COFFEE the mug, and INFINITY the infinity image.
     * They continue the color cycle rather than using a fixed color.
     */
    CARD_STANDARD_INFINITE(DeckType.STANDARD, R.color.card_color_grey, R.drawable.card_bomb, R.layout.fragment_card_front_animation_bomb, "bomb"),
    CARD_STANDARD_QUESTIONMARK(DeckType.STANDARD, R.color.card_color_mint, R.drawable.questionmark, R.layout.fragment_card_front_animation_question, "?"),
    CARD_STANDARD_COFFEE(DeckType.STANDARD, R.color.card_color_pink, R.drawable.card_mug, R.layout.fragment_card_front_animation_coffee, "mug"),
    CARD_STANDARD_INFINITY(DeckType.STANDARD, R.color.card_color_green, R.drawable.card_infinity1, R.layout.fragment_card_front_animation_infinity, "infinity"),

    /**
     * Each shirt size has its own image and animation layout, but the sizes share the value label
     * shirt. The value alone therefore cannot tell sizes apart; only the enum constant or its
     * resources can.
     */
    CARD_SHIRT_XS(DeckType.SHIRT, R.color.card_color_pink, R.drawable.card_xs, R.layout.fragment_card_front_animation_xs_shirt, "shirt"),
    CARD_SHIRT_S(DeckType.SHIRT, R.color.card_color_green, R.drawable.card_s, R.layout.fragment_card_front_animation_s_shirt, "shirt"),
    CARD_SHIRT_M(DeckType.SHIRT, R.color.card_color_yellow, R.drawable.card_m, R.layout.fragment_card_front_animation_m_shirt, "shirt"),
    CARD_SHIRT_L(DeckType.SHIRT, R.color.card_color_cyan, R.drawable.card_l1, R.layout.fragment_card_front_animation_l_shirt, "shirt"),
    CARD_SHIRT_XL(DeckType.SHIRT,R.color.card_color_grey, R.drawable.card_xl, R.layout.fragment_card_front_animation_xl_shirt, "shirt"),
    CARD_SHIRT_XXL(DeckType.SHIRT,R.color.card_color_mint, R.drawable.card_xxl, R.layout.fragment_card_front_animation_xxl_shirt, "shirt"),
    CARD_SHIRT_INFINITE(DeckType.SHIRT,R.color.card_color_pink, R.drawable.card_bomb, R.layout.fragment_card_front_animation_bomb, "bomb"),
    CARD_SHIRT_QUESTIONMARK(DeckType.SHIRT,R.color.card_color_green, R.drawable.questionmark, R.layout.fragment_card_front_animation_question, ""),
    CARD_SHIRT_COFFEE(DeckType.SHIRT,R.color.card_color_yellow, R.drawable.card_mug, R.layout.fragment_card_front_animation_coffee, "mug"),
    CARD_SHIRT_INFINITY(DeckType.SHIRT,R.color.card_color_cyan, R.drawable.card_infinity1, R.layout.fragment_card_front_animation_infinity, "infinity"),

    /**
     * Fibonacci entries reuse the standard deck's images and layouts for 0.5 through 13 and add
     * their own for 21 up to 144. Their color cycle starts at mint, so CARD_FIBONACCI_1 is pink
     * where CARD_STANDARD_1 is green.
     */
    CARD_FIBONACCI_0_5(DeckType.FIBONACCI, R.color.card_color_mint, R.drawable.card_1_2, R.layout.fragment_card_front_animation1_2, "0.5"),
    CARD_FIBONACCI_1(DeckType.FIBONACCI, R.color.card_color_pink, R.drawable.card_1, R.layout.fragment_card_front_animation1, "1"),
    CARD_FIBONACCI_2(DeckType.FIBONACCI, R.color.card_color_green, R.drawable.card_2, R.layout.fragment_card_front_animation2, "2"),
    CARD_FIBONACCI_3(DeckType.FIBONACCI, R.color.card_color_yellow, R.drawable.card_3, R.layout.fragment_card_front_animation3, "3"),
    CARD_FIBONACCI_5(DeckType.FIBONACCI, R.color.card_color_cyan, R.drawable.card_5, R.layout.fragment_card_front_animation5, "5"),
    CARD_FIBONACCI_8(DeckType.FIBONACCI, R.color.card_color_grey, R.drawable.card_8, R.layout.fragment_card_front_animation8, "8"),
    CARD_FIBONACCI_13(DeckType.FIBONACCI, R.color.card_color_mint, R.drawable.card_13 ,R.layout.fragment_card_front_animation13, "13"),
    CARD_FIBONACCI_21(DeckType.FIBONACCI, R.color.card_color_pink, R.drawable.card_21 ,R.layout.fragment_card_front_animation21, "21"),
    CARD_FIBONACCI_34(DeckType.FIBONACCI, R.color.card_color_green, R.drawable.card_34 ,R.layout.fragment_card_front_animation34, "34"),
    CARD_FIBONACCI_55(DeckType.FIBONACCI, R.color.card_color_yellow, R.drawable.card_55 ,R.layout.fragment_card_front_animation55, "55"),
    CARD_FIBONACCI_89(DeckType.FIBONACCI, R.color.card_color_cyan, R.drawable.card_89 ,R.layout.fragment_card_front_animation89, "89"),
    CARD_FIBONACCI_144(DeckType.FIBONACCI, R.color.card_color_grey, R.drawable.card_144 ,R.layout.fragment_card_front_animation144, "144"),

    CARD_FIBONACCI_INFINITE(DeckType.FIBONACCI, R.color.card_color_mint, R.drawable.card_bomb, R.layout.fragment_card_front_animation_bomb, "bomb"),
    CARD_FIBONACCI_QUESTIONMARK(DeckType.FIBONACCI, R.color.card_color_pink, R.drawable.questionmark, R.layout.fragment_card_front_animation_question, "?"),
    CARD_FIBONACCI_COFFEE(DeckType.FIBONACCI, R.color.card_color_green, R.drawable.card_mug, R.layout.fragment_card_front_animation_coffee, "mug"),
    CARD_FIBONACCI_INFINITY(DeckType.FIBONACCI, R.color.card_color_yellow, R.drawable.card_infinity1, R.layout.fragment_card_front_animation_infinity, "infinity"),

    /**
     * Magic cards borrow the numeric images card_1 to card_8 for XS to XL and all point at one
     * shared animation layout, so within this deck only the image and color vary between sizes.
     */
    CARD_MAGIC_XS(DeckType.MAGIC, R.color.card_color_green, R.drawable.card_1, R.layout.fragment_card_front_animation_empty, ""),
    CARD_MAGIC_S(DeckType.MAGIC, R.color.card_color_yellow, R.drawable.card_2, R.layout.fragment_card_front_animation_empty, ""),
    CARD_MAGIC_M(DeckType.MAGIC, R.color.card_color_cyan, R.drawable.card_3, R.layout.fragment_card_front_animation_empty, ""),
    CARD_MAGIC_L(DeckType.MAGIC, R.color.card_color_grey, R.drawable.card_5, R.layout.fragment_card_front_animation_empty, ""),
    CARD_MAGIC_XL(DeckType.MAGIC, R.color.card_color_mint, R.drawable.card_8, R.layout.fragment_card_front_animation_empty, ""),
    CARD_MAGIC_QUESTIONMARK(DeckType.MAGIC, R.color.card_color_pink, R.drawable.questionmark, R.layout.fragment_card_front_animation_empty, "?");

    /**
     * The constructor parameters are copied into mutable nullable properties. Because each enum
     * constant is a single shared object, assigning any of them changes that card for every deck
     * and caller in the process.
     */
    var cardType: DeckType? = cardType
    var colorResource: Int? = colorResource
    var imageResource: Int? = imageResource
    var layoutResource: Int? = layoutResource
    var value: String? = value
}
