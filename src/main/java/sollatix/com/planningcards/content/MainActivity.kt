package sollatix.com.planningcards.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import sollatix.com.planningcards.R
import sollatix.com.planningcards.deck.CardDeck
import sollatix.com.planningcards.deck.DeckCard
import sollatix.com.planningcards.guide.ScrumGuideActivity
import sollatix.com.planningcards.util.AppPrefs

/**
 * The launcher: the grid of the selected deck, with the drawer to switch decks and open the other
 * screens.
 */
class MainActivity : NavDrawerActivity(), DeckCardAdapter.OnDeckCardClickListener {

    private lateinit var deckAdapter: DeckCardAdapter

    /**
     * The drawer's deck items in the order of CardDeck's type index.
     */
    private val deckItems = intArrayOf(
        R.id.nav_deck_standard,
        R.id.nav_deck_fibonacci,
        R.id.nav_deck_shirt,
        R.id.nav_deck_magic,
        R.id.nav_deck_custom
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        deckAdapter = DeckCardAdapter(this, currentDeck(), this)
        db.mainActiviyContentList.layoutManager = GridLayoutManager(this, AppPrefs.getRowCount(this))
        db.mainActiviyContentList.adapter = deckAdapter
        showDeck()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val typeIndex = deckItems.indexOf(item.itemId)
        if (typeIndex >= 0) {
            AppPrefs.setSelectedType(this, typeIndex)
            deckAdapter.updateDeck(currentDeck())
            showDeck()
        }
        when (item.itemId) {
            R.id.nav_guide -> ScrumGuideActivity.start(this)
        }
        return super.onNavigationItemSelected(item)
    }

    override fun onCardClicked(card: DeckCard, view: View) {
    }

    private fun currentDeck() = CardDeck(AppPrefs.getSelectedType(this), AppPrefs.isCardDeck05(this))

    /**
     * Marks the selected deck in the drawer and shows the empty-list views when it has no cards.
     */
    private fun showDeck() {
        val typeIndex = AppPrefs.getSelectedType(this)
        deckItems.getOrNull(typeIndex)?.let { db.navView.setCheckedItem(it) }
        val empty = deckAdapter.itemCount == 0
        db.mainActiviyContentList.visibility = if (empty) View.GONE else View.VISIBLE
        db.mainActiviyEmptyListScreen.visibility = if (empty) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Opens the main screen; with clearTop a running one is recreated, so that changed settings
         * such as the row count apply.
         */
        fun launch(context: Context, clearTop: Boolean, newTask: Boolean) {
            val intent = Intent(context, MainActivity::class.java)
            if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
