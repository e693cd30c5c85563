/*
 * Checks how CardDeck picks its cards from a type index and a half-card flag, telling decks apart
 * by each card's cardType. Indexes 0 to 3 give one deck type each. Index 7 builds the same cards
 * as 0 without the flag, and -1 the same as 0 with it. Index 4 with the flag gives no cards. The
 * flag puts a 0.5 card first only in the first two decks.
 */
package sollatix.com.planningcards.deck

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class CardDeckTest {
    /**
     * Builds a deck without the half card and reduces it to the set of deck types its cards belong
     * to, so a one-element set means every card came from that deck.
     */
    private fun types(index: Int) = CardDeck(index, false).cards.map { it.cardType }.toSet()

    @Test
    fun typeIndexSelectsDeckAndOthersFallBackToStandard() {
        assertEquals(setOf(DeckType.STANDARD), types(0))
        assertEquals(setOf(DeckType.FIBONACCI), types(1))
        assertEquals(setOf(DeckType.SHIRT), types(2))
        assertEquals(setOf(DeckType.MAGIC), types(3))
        assertTrue(CardDeck(4, true).cards.isEmpty())
        assertEquals(CardDeck(0, false).cards, CardDeck(7, false).cards)
        assertEquals(CardDeck(0, true).cards, CardDeck(-1, true).cards)
    }

    @Test
    fun halfCardOnlyForStandardAndFibonacci() {
        assertEquals(DeckCard.CARD_STANDARD_0_5, CardDeck(0, true).cards.first())
        assertEquals(DeckCard.CARD_FIBONACCI_0_5, CardDeck(1, true).cards.first())
        // With the half card, the Fibonacci deck holds 16 cards.
        assertEquals(16, CardDeck(1, true).cards.size)
        assertEquals(CardDeck(2, false).cards, CardDeck(2, true).cards)
        assertEquals(CardDeck(3, false).cards, CardDeck(3, true).cards)
    }
}
