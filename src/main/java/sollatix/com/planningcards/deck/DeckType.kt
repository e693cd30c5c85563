/*
 * Lists the deck kinds; no DeckCard entry uses CUSTOM.
 */
package sollatix.com.planningcards.deck

enum class DeckType {
    FIBONACCI,
    SHIRT,
    CUSTOM,
    STANDARD,
    MAGIC
}
