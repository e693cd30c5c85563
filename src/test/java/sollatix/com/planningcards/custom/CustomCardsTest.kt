/*
 * Exercises the custom card screens under Robolectric: creating, editing, selecting, deleting and
 * dragging cards in the deck screen. Results are checked in the deck grid, in MainActivity's
 * custom deck grid, in the full-screen card view and in the DAO's live lists. Cards are seeded
 * straight through the DAO with ascending positions and one fixed colour, and the database is
 * emptied before and after every test. Screens are opened the way a user reaches them, or built
 * afresh to prove that data was stored. Saving clicks the check view and then idles the main
 * looper, so the click's work has run before the test looks.
 */
package sollatix.com.planningcards.custom

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import sollatix.com.linecolorpicker.ColorPalettes
import sollatix.com.linecolorpicker.LineColorPicker
import sollatix.com.planningcards.R
import sollatix.com.planningcards.awaitThat
import sollatix.com.planningcards.choose
import sollatix.com.planningcards.content.CustomCardAdapter
import sollatix.com.planningcards.custom.model.CustomCardItem
import sollatix.com.planningcards.detail.CardFrontFragment2
import sollatix.com.planningcards.detail.FullscreenCardActivity
import sollatix.com.planningcards.database
import sollatix.com.planningcards.drag
import sollatix.com.planningcards.emptyDatabase
import sollatix.com.planningcards.findFirst
import sollatix.com.planningcards.io
import sollatix.com.planningcards.launchMain
import sollatix.com.planningcards.next
import sollatix.com.planningcards.offsetOf
import sollatix.com.planningcards.row

@RunWith(RobolectricTestRunner::class)
class CustomCardsTest {
    /**
     * A getter, so each use asks database for the DAO again rather than holding one from an
     * earlier test.
     */
    private val dao get() = database.customDao()

    @Before @After
    fun empty() = emptyDatabase()

    /**
     * A plain, non-special card with the given value and position, value layout "0", a fixed
     * colour and the empty animation layout.
     */
    private fun card(value: String, position: Int) =
        CustomCardItem(0, position, false, 3, value, "0", 0xFF1E88E5.toInt(), "fragment_card_front_animation_empty")

    /**
     * Cards get positions 0, 1, 2… in the order of the values given.
     */
    private fun seed(vararg values: String) = io { values.forEachIndexed { i, v -> dao.insert(card(v, i)) } }

    /** The drawer item, as a user opens the screen. */
    private fun openDeck(): CustomDeckActivity {
        val main = launchMain()
        main.choose(R.id.nav_custom_cards)
        return next(main, CustomDeckActivity::class.java)
    }

    private fun CustomDeckActivity.grid() = findViewById<RecyclerView>(R.id.custom_activiy_content_list)
    /**
     * Reads the adapter's items rather than the cells, so it also covers cards not laid out.
     */
    private fun CustomDeckActivity.cards() = deckListViewAdapter.getItems()
    private fun CustomDeckActivity.cell(i: Int) = grid().row(i)

    private fun CustomDeckActivity.create(): CreateCustomCardActivity {
        findViewById<View>(R.id.custom_activity_add_item).performClick()
        return next(this, CreateCustomCardActivity::class.java)
    }

    private fun CreateCustomCardActivity.save() {
        findViewById<View>(R.id.create_custom_card_check).performClick()
        // Idling the looper lets work posted by the click run before the test checks whether the
        // screen finished.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun createNormalAndSpecialCardShowsThemInDeckAndMainGrid() {
        val deck = openDeck()
        // Palette index 3 is the colour picked below and expected on the stored card.
        val green = ColorPalettes.DEFAULT.colors()[3]
        deck.create().run {
            // Animation index 1 leads to the bomb animation layout checked at the end.
            findViewById<Spinner>(R.id.create_custom_card_animation_spinner).setSelection(1)
            // Idling lets the spinner deliver its selection before the value is typed.
            ShadowLooper.idleMainLooper()
            findViewById<EditText>(R.id.create_custom_card_value_input).setText("13")
            findViewById<LineColorPicker>(R.id.lineColorPicker).setSelectedColorPosition(3)
            // The preview shows the typed value.
            assertEquals("13", findViewById<TextView>(R.id.create_custom_card_preview_text).text.toString())
            save()
            assertTrue(isFinishing)
        }
        awaitThat { deck.cards().size == 1 }
        deck.create().run {
            // Choosing the special radio button switches to the special card spinner.
            findViewById<RadioButton>(R.id.radioButton_special).performClick()
            // Special index 1 stores the mug value, the card_mug image and the coffee animation,
            // as checked below.
            findViewById<Spinner>(R.id.create_custom_card_special_spinner).setSelection(1)
            ShadowLooper.idleMainLooper()
            save()
        }
        awaitThat { deck.cards().size == 2 }
        // Sorting by isSpecialCard.not() puts false first, which is the special card, so the pair
        // destructures as special, then normal.
        val (special, normal) = deck.cards().sortedBy { it.isSpecialCard.not() }
        assertEquals(listOf("13", "0", "fragment_card_front_animation_bomb", green, false),
            listOf(normal.cardValue, normal.cardValueLayout, normal.cardAnimationLayout, normal.cardBackgroundColor, normal.isSpecialCard))
        assertEquals(listOf("mug", "card_mug", "fragment_card_front_animation_coffee", true),
            listOf(special.cardValue, special.cardValueLayout, special.cardAnimationLayout, special.isSpecialCard))
        assertEquals(View.VISIBLE, deck.grid().visibility)

        val main = launchMain()
        // The main screen's custom deck shows the same stored cards through CustomCardAdapter.
        main.choose(R.id.nav_deck_custom)
        val grid = main.findViewById<RecyclerView>(R.id.main_activiy_content_list)
        awaitThat { grid.adapter?.itemCount == 2 }
        assertTrue(grid.adapter is CustomCardAdapter)
        assertEquals(View.VISIBLE, grid.visibility)
        // With cards present, the empty-list screen is hidden.
        assertEquals(View.GONE, main.findViewById<View>(R.id.main_activiy_empty_list_screen).visibility)

        // A tap opens the card full screen with the CUSTOM extras; tapping its back shows its front.
        grid.row((grid.adapter as CustomCardAdapter).currentList.indexOf(special)).performClick()
        val card = next(main, FullscreenCardActivity::class.java)
        assertEquals(listOf("CUSTOM", "mug", "card_mug", "fragment_card_front_animation_coffee", true),
            card.intent.extras!!.let { e -> listOf(e.getString("bundle_param_card_key"), e.getString("bundle_param_card_val"),
                e.getString("bundle_param_card_img"), e.getString("bundle_param_card_anim"), e.getBoolean("bundle_param_card_special")) })
        // Tapping the card's back swaps in CardFrontFragment2 in the full-screen container.
        card.findViewById<View>(R.id.card_back_container).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(card.supportFragmentManager.findFragmentById(R.id.fullscreen_content_layout) is CardFrontFragment2)
    }

    @Test
    fun tapEditsTheStoredCard() {
        seed("5")
        val deck = openDeck()
        awaitThat { deck.cards().size == 1 }
        deck.cell(0).performClick()
        next(deck, CreateCustomCardActivity::class.java).run {
            // The editor opens filled with the stored value.
            assertEquals("5", findViewById<EditText>(R.id.create_custom_card_value_input).text.toString())
            findViewById<EditText>(R.id.create_custom_card_value_input).setText("8")
            save()
        }
        // A single card with the new value: the edit replaced the card instead of adding one.
        awaitThat { deck.cards().singleOrNull()?.cardValue == "8" }
        // Stored, not only changed on screen: a screen opened afresh reads it from the database.
        val reopened = Robolectric.buildActivity(CustomDeckActivity::class.java).setup().get()
        awaitThat { reopened.cards().singleOrNull()?.cardValue == "8" }
    }

    @Test
    fun emptyValueIsRefusedAndLongValueWarned() {
        val create = openDeck().create()
        val input = create.findViewById<EditText>(R.id.create_custom_card_value_input)
        // A three-character value triggers the maximum-length toast.
        input.setText("100")
        assertEquals(create.getString(R.string.label_custom_card_entered_text_length_max), ShadowToast.getTextOfLatestToast())
        // A value of only a space counts as empty: saving sets the required error and keeps the
        // screen open.
        input.setText(" ")
        create.save()
        assertEquals(create.getString(R.string.label_error_input_required), input.error)
        assertFalse(create.isFinishing)
    }

    @Test
    fun selectedCardsAreDeleted() {
        seed("1", "2", "3")
        val deck = openDeck()
        awaitThat { deck.cards().size == 3 }
        // A long click starts selection with the first card, and a plain click then adds the
        // third.
        deck.cell(0).performLongClick()
        deck.cell(2).performClick()
        ShadowLooper.idleMainLooper()
        // The delete action is found among the action bar's menu item views in the window rather
        // than through the options menu.
        deck.window.decorView.findFirst { (it as? MenuView.ItemView)?.itemData?.itemId == R.id.menu_custom_action_delete }!!
            .performClick()
        // Only the unselected middle card remains.
        awaitThat { deck.cards().map { it.cardValue } == listOf("2") }
    }

    @Test
    fun deleteAllAfterConfirmationAndInfo() {
        seed("1", "2")
        val deck = openDeck()
        awaitThat { deck.cards().size == 2 }
        shadowOf(deck).clickMenuItem(R.id.edit_menu_info)
        // The info menu item shows a dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        shadowOf(deck).clickMenuItem(R.id.edit_menu_delete_all)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitThat { deck.findViewById<View>(R.id.custom_card_empty_content_list).visibility == View.VISIBLE }
        // With no cards, the grid is hidden and the empty view is shown.
        assertEquals(View.GONE, deck.grid().visibility)
    }

    @Test
    fun dragStoresTheNewOrder() {
        seed("a", "b", "c")
        val deck = openDeck()
        awaitThat { deck.cards().size == 3 }
        val grid = deck.grid()
        val handle = grid.offsetOf(deck.cell(0).findViewById(R.id.custom_card_drag_container))
        val target = grid.offsetOf(deck.cell(2))
        // The press starts 2 px inside card a's drag handle and moves along the same row to 1 px
        // inside card c's right edge, so a, b, c becomes b, c, a.
        grid.drag(handle[0] + 2f, handle[1] + 2f, target[0] + deck.cell(2).width - 1f, handle[1] + 2f)
        awaitThat { deck.cards().map { it.cardValue } == listOf("b", "c", "a") }
        // The stored positions: a screen opened afresh reads the same order from the database.
        val reopened = Robolectric.buildActivity(CustomDeckActivity::class.java).setup().get()
        awaitThat { reopened.cards().map { it.cardValue } == listOf("b", "c", "a") }
    }

    @Test
    fun daoStatementsAndTheOrderOfTheLiveLists() {
        seed("a", "b")
        // Position -1 sorts ahead of the seeded positions 0 and 1.
        io { dao.insert(card("new", -1)) }
        // Observers without a lifecycle keep both LiveData lists active so their values follow the
        // table.
        val asc = dao.getAllItems().apply { observeForever {} }
        val desc = dao.getAllItemsLive().apply { observeForever {} }
        awaitThat { asc.value?.size == 3 && desc.value?.size == 3 }
        // getAllItems orders by ascending position: new at -1, a at 0, b at 1.
        assertEquals(listOf("new", "a", "b"), asc.value!!.map { it.cardValue })
        // getAllItemsLive gives the reverse order.
        assertEquals(listOf("b", "a", "new"), desc.value!!.map { it.cardValue })
        // Inserted with id 0, each card got its own positive id.
        assertEquals(3, asc.value!!.map { it.id }.filter { it > 0 }.distinct().size)

        val a = asc.value!![1]
        var result = listOf<Int>()
        // Inserting a copy with a's id replaces a in place, so the count stays 3 and a's position
        // is kept.
        io { dao.insert(a.copy(cardValue = "z")) } // the view model's update goes through here
        awaitThat { asc.value!!.map { it.cardValue } == listOf("new", "z", "b") }
        // Position 5 is past b's 1, so the card moves to the end.
        io { dao.updatePosition(a.id, 5) }
        awaitThat { asc.value!!.map { it.cardValue } == listOf("new", "b", "z") }
        // Position and count only read; delete removes its card and deleteAll the rest.
        io { result = listOf(dao.getPositionById(a.id), dao.count()) }
        // The position read back is 5, and three cards remain.
        assertEquals(listOf(5, 3), result)
        io { dao.delete(a) }
        awaitThat { asc.value!!.map { it.cardValue } == listOf("new", "b") }
        io { dao.deleteAll() }
        awaitThat { asc.value!!.isEmpty() }
    }

    @Test
    fun eachCardKeepsItsOwnColor() {
        // The first card is red and the second keeps card()'s colour, so a grid that painted one
        // colour on every card would fail.
        io { dao.insert(card("1", 0).copy(cardBackgroundColor = Color.RED)); dao.insert(card("2", 1)) }
        val deck = openDeck()
        awaitThat { deck.cards().size == 2 }
        val main = launchMain()
        main.choose(R.id.nav_deck_custom)
        val grid = main.findViewById<RecyclerView>(R.id.main_activiy_content_list)
        awaitThat { grid.adapter?.itemCount == 2 }
        // Both the deck grid and the main screen's grid must show each card's own colour.
        for (list in listOf(deck.grid(), grid)) assertEquals(listOf(Color.RED, 0xFF1E88E5.toInt()), (0..1).map {
            val background = list.row(it).findViewById<View>(R.id.custom_card_list_item_image).background as LayerDrawable
            (background.findDrawableByLayerId(R.id.card_drawable_background_shape) as GradientDrawable).color!!.defaultColor
        })
    }
}
