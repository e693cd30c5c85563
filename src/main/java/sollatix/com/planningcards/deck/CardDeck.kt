/*
 * Builds the ordered list of DeckCard values for a deck chosen by an integer type index,
 * optionally starting with a half-point card. The constructor records whether the index picks the
 * empty deck and then fills cards once through buildCards. Callers can read cards but cannot
 * reassign it.
 */
package sollatix.com.planningcards.deck

class CardDeck (typeIndex: Int, showHalfPointValue: Boolean) {

    private val TAG = CardDeck::class.java.name

    var cards: List<DeckCard> = ArrayList()
        private set

    private var isEmpty = false

    private var typeIndex: Int? = typeIndex

    init {
        updateEmptyFlag(typeIndex)
        this.cards = buildCards(typeIndex, showHalfPointValue)
    }

    /**
     * Maps the index to a deck: 0 standard, 1 Fibonacci, 2 shirt, 3 magic, 4 empty. Any other
     * value, such as -1 or 7, falls back to the standard deck. It also refreshes isEmpty,
     * repeating what init already did.
     */
    private fun buildCards(typeIndex: Int, showHalfPointValue: Boolean): List<DeckCard> {
        updateEmptyFlag(typeIndex)
        return when (typeIndex) {
            0 -> standardCards(showHalfPointValue)
            1 -> fibonacciCards(showHalfPointValue)
            2 -> shirtCards()
            3 -> magicCards()
            4 -> emptyCards()
            else -> standardCards(showHalfPointValue)
        }

    }

    private fun emptyCards(): List<DeckCard> {
        return ArrayList()
    }

    /**
     * Numeric cards come in ascending order, followed by four special cards. With
     * showHalfPointValue true the 0.5 card leads, giving 16 cards; otherwise there are 15.
     */
    private fun fibonacciCards(showHalfPointValue: Boolean): ArrayList<DeckCard>{
        val cards = ArrayList<DeckCard>()

        if (showHalfPointValue) cards.add(DeckCard.CARD_FIBONACCI_0_5)
        cards.add(DeckCard.CARD_FIBONACCI_1)
        cards.add(DeckCard.CARD_FIBONACCI_2)
        cards.add(DeckCard.CARD_FIBONACCI_3)
        cards.add(DeckCard.CARD_FIBONACCI_5)
        cards.add(DeckCard.CARD_FIBONACCI_8)
        cards.add(DeckCard.CARD_FIBONACCI_13)
        cards.add(DeckCard.CARD_FIBONACCI_21)
        cards.add(DeckCard.CARD_FIBONACCI_34)
        cards.add(DeckCard.CARD_FIBONACCI_55)
        cards.add(DeckCard.CARD_FIBONACCI_89)
        cards.add(DeckCard.CARD_FIBONACCI_144)

        cards.add(DeckCard.CARD_FIBONACCI_INFINITE)
        cards.add(DeckCard.CARD_FIBONACCI_QUESTIONMARK)
        cards.add(DeckCard.CARD_FIBONACCI_COFFEE)
        cards.add(DeckCard.CARD_FIBONACCI_INFINITY)
        return cards
    }

    /**
     * The magic deck is always the same six cards, since no half-point option applies.
     */
    private fun magicCards(): ArrayList<DeckCard>{
        val cards = ArrayList<DeckCard>()

        cards.add(DeckCard.CARD_MAGIC_XS)
        cards.add(DeckCard.CARD_MAGIC_S)
        cards.add(DeckCard.CARD_MAGIC_M)
        cards.add(DeckCard.CARD_MAGIC_L)
        cards.add(DeckCard.CARD_MAGIC_XL)
        cards.add(DeckCard.CARD_MAGIC_QUESTIONMARK)
        return cards
    }

    /**
     * The shirt deck is fixed at ten cards: six sizes from XS to XXL, then four special cards.
     */
    private fun shirtCards(): ArrayList<DeckCard>{
        val cards = ArrayList<DeckCard>()

        cards.add(DeckCard.CARD_SHIRT_XS)
        cards.add(DeckCard.CARD_SHIRT_S)
        cards.add(DeckCard.CARD_SHIRT_M)
        cards.add(DeckCard.CARD_SHIRT_L)
        cards.add(DeckCard.CARD_SHIRT_XL)
        cards.add(DeckCard.CARD_SHIRT_XXL)

        cards.add(DeckCard.CARD_SHIRT_INFINITE)
        cards.add(DeckCard.CARD_SHIRT_QUESTIONMARK)
        cards.add(DeckCard.CARD_SHIRT_COFFEE)
        cards.add(DeckCard.CARD_SHIRT_INFINITY)

        return cards
    }

    /**
     * Same shape as the Fibonacci deck, but it stops at 100 after 13, 20 and 40. That gives 14
     * cards with the half-point card and 13 without.
     */
    private fun standardCards(showHalfPointValue: Boolean): ArrayList<DeckCard>{
        val cards = ArrayList<DeckCard>()

        if (showHalfPointValue) cards.add(DeckCard.CARD_STANDARD_0_5)
        cards.add(DeckCard.CARD_STANDARD_1)
        cards.add(DeckCard.CARD_STANDARD_2)
        cards.add(DeckCard.CARD_STANDARD_3)
        cards.add(DeckCard.CARD_STANDARD_5)
        cards.add(DeckCard.CARD_STANDARD_8)
        cards.add(DeckCard.CARD_STANDARD_13)
        cards.add(DeckCard.CARD_STANDARD_20)
        cards.add(DeckCard.CARD_STANDARD_40)
        cards.add(DeckCard.CARD_STANDARD_100)

        cards.add(DeckCard.CARD_STANDARD_INFINITE)
        cards.add(DeckCard.CARD_STANDARD_QUESTIONMARK)
        cards.add(DeckCard.CARD_STANDARD_COFFEE)
        cards.add(DeckCard.CARD_STANDARD_INFINITY)
        return cards
    }

    // Type index 4 is the deck without cards.
    private fun updateEmptyFlag(typeIndex: Int) {
        isEmpty = typeIndex == 4
    }
}
