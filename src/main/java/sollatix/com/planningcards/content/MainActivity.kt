package sollatix.com.planningcards.content

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import sollatix.com.planningcards.R
import sollatix.com.planningcards.baseline.BaselineOverviewActivity
import sollatix.com.planningcards.custom.CustomDeckActivity
import sollatix.com.planningcards.custom.model.CustomCardItem
import sollatix.com.planningcards.custom.viewmodel.CustomDeckViewModel
import sollatix.com.planningcards.dbutils.RepositoryProvider
import sollatix.com.planningcards.deck.CardDeck
import sollatix.com.planningcards.deck.DeckCard
import sollatix.com.planningcards.util.AppPrefs

/**
 * The launcher: the grid of the selected deck, with the drawer to switch decks and open the other
 * screens.
 */
class MainActivity : NavDrawerActivity(), DeckCardAdapter.OnDeckCardClickListener,
    CustomCardAdapter.OnCustomCardClickListener {

    private lateinit var deckAdapter: DeckCardAdapter
    private lateinit var customAdapter: CustomCardAdapter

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
        customAdapter = CustomCardAdapter(this, this)
        ViewModelProvider(this, RepositoryProvider.provideCustomDataSource(this))
            .get(CustomDeckViewModel::class.java).cardList.observe(this) {
                customAdapter.submitList(it) { showDeck() }
            }
        showDeck()
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val typeIndex = deckItems.indexOf(item.itemId)
        if (typeIndex >= 0) {
            AppPrefs.setSelectedType(this, typeIndex)
            deckAdapter.updateDeck(currentDeck())
            showDeck()
        } else if (item.itemId == R.id.nav_custom_cards) {
            CustomDeckActivity.launch(this)
        } else if (item.itemId == R.id.nav_baseline) {
            BaselineOverviewActivity.start(this)
        }
        return super.onNavigationItemSelected(item)
    }

    override fun onCardClicked(card: DeckCard, view: View) {
    }

    override fun onCardClicked(item: CustomCardItem, view: View) {
    }

    private fun currentDeck() = CardDeck(AppPrefs.getSelectedType(this), AppPrefs.isCardDeck05(this))

    /**
     * Marks the selected deck in the drawer and shows the empty-list views when it has no cards.
     * The custom deck (4) shows the stored custom cards.
     */
    private fun showDeck() {
        val typeIndex = AppPrefs.getSelectedType(this)
        deckItems.getOrNull(typeIndex)?.let { db.navView.setCheckedItem(it) }
        val adapter = if (typeIndex == 4) customAdapter else deckAdapter
        if (db.mainActiviyContentList.adapter !== adapter) db.mainActiviyContentList.adapter = adapter
        val empty = adapter.itemCount == 0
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
