/*
 * Shows the cards of the deck type stored in AppPrefs in a grid. DeckCardAdapter serves the
 * built-in decks; CustomCardAdapter serves the custom deck, whose list comes from
 * CustomDeckViewModel. A drawer item either changes the stored type, which rebuilds the deck and
 * shows it again, or opens another screen. A card tap passes the card's values as extras to
 * FullscreenCardActivity. While the activity is resumed, a local broadcast receiver writes the
 * running timer's time left into the toolbar.
 */
package sollatix.com.planningcards.content

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import sollatix.com.planningcards.R
import sollatix.com.planningcards.baseline.BaselineOverviewActivity
import sollatix.com.planningcards.custom.CustomDeckActivity
import sollatix.com.planningcards.custom.model.CustomCardItem
import sollatix.com.planningcards.custom.viewmodel.CustomDeckViewModel
import sollatix.com.planningcards.dbutils.RepositoryProvider
import sollatix.com.planningcards.deck.CardDeck
import sollatix.com.planningcards.deck.DeckCard
import sollatix.com.planningcards.deck.DeckType
import sollatix.com.planningcards.detail.FullscreenCardActivity
import sollatix.com.planningcards.timer.TimeboxActivity
import sollatix.com.planningcards.timer.state.formatTime
import sollatix.com.planningcards.intro.AppIntroActivity
import sollatix.com.planningcards.settings.SettingsActivity
import sollatix.com.planningcards.settings.SettingsGeneralActivity
import sollatix.com.planningcards.guide.ScrumGuideActivity
import sollatix.com.planningcards.util.AppPrefs
import sollatix.com.planningcards.util.fullActionName
import sollatix.com.planningcards.util.millisToSeconds

/**
 * The launcher: the grid of the selected deck, with the drawer to switch decks and open the other
 * screens.
 */
class MainActivity : NavDrawerActivity(), DeckCardAdapter.OnDeckCardClickListener,
    CustomCardAdapter.OnCustomCardClickListener {

    /**
     * Both adapters are set in onCreate before showDeck first runs; showDeck and the drawer
     * handler read them, so neither may run earlier.
     */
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
        // The column count is read only here, so a changed row count shows only after the activity
        // is created again.
        binding.mainActiviyContentList.layoutManager = GridLayoutManager(this, AppPrefs.getRowCount(this))
        customAdapter = CustomCardAdapter(this, this)
        ViewModelProvider(this, RepositoryProvider.provideCustomDataSource(this))
            .get(CustomDeckViewModel::class.java).cardList.observe(this) {
                // showDeck runs after each new list is committed, so itemCount is up to date when
                // it decides between the grid and the empty screen.
                customAdapter.submitList(it) { showDeck() }
            }
        // For the custom deck the count can still be 0 here, until the observer above delivers the
        // stored cards.
        showDeck()
        // The intro opens while the stored intro value, read with 0 as its default, is 0; this
        // method does not change that value.
        if (AppPrefs.getAppIntro(this, 0) == 0) startActivity(Intent(this, AppIntroActivity::class.java))
    }

    /**
     * Shows the running timebox's time left (the ticks TimerManager broadcasts) in the toolbar; its
     * finish clears it.
     */
    private val timerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The tick extra carries the time left in ms. The finish action has no such extra, so
            // it gives -1 and blanks the text.
            val timeLeft = intent.getLongExtra("timer_tick", -1)
            // The second argument is true from 3600 seconds on: 3 600 000 ms gives true and 3 599
            // 000 ms gives false.
            binding.toolbarTimerView.text = if (timeLeft == -1L) "" else formatTime(timeLeft, timeLeft.millisToSeconds() >= 3600)
        }
    }

    override fun onResume() {
        super.onResume()
        // Ticks sent while the activity was paused were not received, so any older time is cleared
        // first.
        binding.toolbarTimerView.text = ""
        val filter = IntentFilter(fullActionName("timer_tick"))
        filter.addAction(fullActionName("timer_finish"))
        // Registered here and unregistered in onPause, so the toolbar only updates while the
        // screen is in front.
        LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver, filter)
    }

    override fun onPause() {
        super.onPause()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver)
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // indexOf gives -1 for items that are not decks, so only the five deck items change the
        // stored type; that type is the item's position in deckItems.
        val typeIndex = deckItems.indexOf(item.itemId)
        if (typeIndex >= 0) {
            AppPrefs.setSelectedType(this, typeIndex)
            deckAdapter.updateDeck(currentDeck())
            showDeck()
        }
        // Deck items match none of these branches, and these items leave the selected deck
        // unchanged.
        when (item.itemId) {
            R.id.nav_custom_cards -> CustomDeckActivity.launch(this)
            R.id.nav_baseline -> BaselineOverviewActivity.start(this)
            R.id.nav_timebox -> TimeboxActivity.start(this)
            // The purchase that unlocks the timer settings is not in this app: unpaid.
            R.id.nav_settings -> SettingsActivity.start(this, false)
            R.id.nav_about -> SettingsGeneralActivity.start(this)
            R.id.nav_guide -> ScrumGuideActivity.start(this)
        }
        // Every item, deck or not, is also passed to the base class, and its result is returned.
        return super.onNavigationItemSelected(item)
    }

    override fun onCardClicked(card: DeckCard, view: View) {
        // The image and animation go as resource entry names, or null when the card has none; the
        // colour and image id fall back to 0.
        startActivity(Intent(this, FullscreenCardActivity::class.java)
            .putExtra("bundle_param_card_key", card.cardType?.name)
            .putExtra("bundle_param_card_val", card.value)
            .putExtra("bundle_param_card_col", card.colorResource ?: 0)
            .putExtra("bundle_param_card_img", card.imageResource?.let { resources.getResourceEntryName(it) })
            .putExtra("bundle_param_card_anim", card.layoutResource?.let { resources.getResourceEntryName(it) })
            .putExtra("bundle_param_card_special", false)
            .putExtra("bundle_param_card_res", card.imageResource ?: 0))
    }

    /**
     * A custom card sends DeckType.CUSTOM as its key, no image resource id, and its own special
     * flag.
     */
    override fun onCardClicked(item: CustomCardItem, view: View) {
        startActivity(Intent(this, FullscreenCardActivity::class.java)
            .putExtra("bundle_param_card_key", DeckType.CUSTOM.name)
            .putExtra("bundle_param_card_val", item.cardValue)
            .putExtra("bundle_param_card_col", item.cardBackgroundColor)
            .putExtra("bundle_param_card_img", item.cardValueLayout)
            .putExtra("bundle_param_card_anim", item.cardAnimationLayout)
            .putExtra("bundle_param_card_special", item.isSpecialCard))
    }

    /**
     * Built fresh from the stored type and the isCardDeck05 flag, so it follows the preferences at
     * the moment of the call.
     */
    private fun currentDeck() = CardDeck(AppPrefs.getSelectedType(this), AppPrefs.isCardDeck05(this))

    /**
     * Marks the selected deck in the drawer and shows the empty-list views when it has no cards.
     * The custom deck (4) shows the stored custom cards.
     */
    private fun showDeck() {
        val typeIndex = AppPrefs.getSelectedType(this)
        // getOrNull leaves the drawer's check unchanged when the stored type is outside 0 to 4.
        deckItems.getOrNull(typeIndex)?.let { binding.navView.setCheckedItem(it) }
        val adapter = if (typeIndex == 4) customAdapter else deckAdapter
        // The adapter is assigned only when it differs, so an unchanged deck is not rebound as a
        // whole.
        if (binding.mainActiviyContentList.adapter !== adapter) binding.mainActiviyContentList.adapter = adapter
        // Counted after the swap: a custom deck with no stored cards hides the grid and shows the
        // empty screen instead.
        val empty = adapter.itemCount == 0
        binding.mainActiviyContentList.visibility = if (empty) View.GONE else View.VISIBLE
        binding.mainActiviyEmptyListScreen.visibility = if (empty) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Opens the main screen; with clearTop a running one is recreated, so that changed settings
         * such as the row count apply.
         */
        fun launch(context: Context, clearTop: Boolean, newTask: Boolean) {
            val intent = Intent(context, MainActivity::class.java)
            // CLEAR_TOP finishes the activities above an existing MainActivity; NEW_TASK lets a
            // context that is not an activity start it.
            if (clearTop) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
