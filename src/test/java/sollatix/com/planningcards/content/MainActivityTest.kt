/*
 * Checks the main card grid as the launcher intent starts it: how many cards each deck shows, how
 * many columns the grid uses and each card's background colour. It also covers the half-card
 * setting and the drawer's deck choices, which are stored in AppPrefs and come back on the next
 * launch. Each test launches its own MainActivity and reads the grid's adapter and view holders
 * directly.
 */
package sollatix.com.planningcards.content

import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sollatix.com.planningcards.R
import sollatix.com.planningcards.util.AppPrefs

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Starts the app as Android does: the manifest's launcher intent. */
    private fun launch(): MainActivity {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun MainActivity.grid() = findViewById<RecyclerView>(R.id.main_activiy_content_list)

    /**
     * Performs the drawer menu item's action directly, without opening the drawer.
     */
    private fun MainActivity.choose(itemId: Int) =
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(itemId, 0)

    @Test
    fun startShowsStandardDeckInRowCountColumns() {
        val activity = launch()
        // The standard deck shows 13 cards in a three-column grid.
        assertEquals(13, activity.grid().adapter!!.itemCount)
        assertEquals(3, (activity.grid().layoutManager as GridLayoutManager).spanCount)
        // Each card keeps its own colour: green 1, yellow 2.
        assertEquals(listOf(R.color.card_color_green, R.color.card_color_yellow).map { ContextCompat.getColor(context, it) }, (0..1).map {
            // The colour is read from the background shape layer inside each card image's layer
            // drawable.
            val background = activity.grid().findViewHolderForAdapterPosition(it)!!.itemView.findViewById<View>(R.id.main_list_item_image).background as LayerDrawable
            (background.findDrawableByLayerId(R.id.card_drawable_background_shape) as GradientDrawable).color!!.defaultColor
        })
    }

    @Test
    fun halfCardSettingAddsTheHalfCard() {
        // The setting is written before the launch because the deck is built when the activity
        // starts.
        AppPrefs.setCardDeck05(context, true)
        // The half card adds one card to the standard deck: 13 becomes 14.
        assertEquals(14, launch().grid().adapter!!.itemCount)
    }

    @Test
    fun drawerSwitchesDeckAndStoresChoice() {
        val activity = launch()
        // Each triple is a drawer item, the card count it shows and the deck type it stores.
        for ((item, count, type) in listOf(
            Triple(R.id.nav_deck_fibonacci, 15, 1),
            Triple(R.id.nav_deck_shirt, 10, 2),
            Triple(R.id.nav_deck_magic, 6, 3)
        )) {
            activity.choose(item)
            assertEquals(count, activity.grid().adapter!!.itemCount)
            assertEquals(type, AppPrefs.getSelectedType(context))
        }
        // A new launch shows 6 cards, the magic deck chosen last, so the choice was stored.
        assertEquals(6, launch().grid().adapter!!.itemCount)
    }

    @Test
    fun emptyCustomDeckShowsEmptyListViews() {
        val activity = launch()
        // With no custom cards stored, choosing the custom deck shows the empty-list views instead
        // of the grid.
        activity.choose(R.id.nav_deck_custom)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main_activiy_empty_list_screen).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.main_activity_empty_list_title).visibility)
        assertEquals(View.GONE, activity.grid().visibility)
    }
}
