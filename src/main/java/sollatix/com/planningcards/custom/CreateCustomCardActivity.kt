/*
 * Lets the user create a new custom planning card or edit an existing one, with a live preview,
 * and saves it through CustomDeckViewModel. onCreate registers the type toggle, both spinners, the
 * text watcher and the colour picker before populateCard runs, so the radio checks, setText calls
 * and spinner selections made while filling the form pass through those listeners. The listeners
 * write into shared fields (cardText, isNormalCard, selectedColor, selectedAnimationResource,
 * selectedSpecialCardImage). saveCard reads those fields, plus the input text for validation, to
 * build or update a CustomCardItem. Drawables and layouts are stored on the card by entry name and
 * turned back into ids with getIdentifier when editing.
 */
package sollatix.com.planningcards.custom

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import common.ui.util.hide
import common.ui.util.show
import sollatix.com.linecolorpicker.OnColorChangeListener
import sollatix.com.planningcards.R
import sollatix.com.planningcards.databinding.CreateCustomCardBindingBase
import sollatix.com.planningcards.custom.model.CustomCardItem
import sollatix.com.planningcards.custom.viewmodel.CustomDeckViewModel
import sollatix.com.planningcards.custom.viewmodel.CustomDeckViewModelFactory
import sollatix.com.planningcards.dbutils.RepositoryProvider
import sollatix.com.planningcards.util.showToast

/**
 * Started by launch for a new card or by launchForEdit with a CUSTOM_CARD extra; with no extra the
 * form starts as a normal card with value 1.
 */
class CreateCustomCardActivity() : AppCompatActivity() {

    private lateinit var binding: CreateCustomCardBindingBase
    private lateinit var viewModel: CustomDeckViewModel
    /**
     * Null until the colour picker reports a change; saveCard then falls back to card_color_green.
     */
    private var selectedColor: Int? = null
    /**
     * Set, together with isEditing, only by populateCard when a card arrived in the intent;
     * saveCard then updates this object instead of inserting a new one.
     */
    private var editingCard: CustomCardItem? = null
    private var isEditing: Boolean = false
    private val TAG: String = CreateCustomCardActivity::class.java.simpleName
    /**
     * Layout id of the front animation. The type toggle, both spinners, the reset methods and
     * applyCardForPosition all overwrite it, so its value at save time depends on which of them
     * ran last.
     */
    private var selectedAnimationResource: Int? = R.layout.fragment_card_front_animation_empty
    /**
     * Drawable id of the special card face. resetToNormalCard sets it to 0; only the special
     * spinner, resetToSpecialCard and fillFromCard give it a real drawable.
     */
    private var selectedSpecialCardImage: Int? = R.drawable.card_bomb
    /**
     * Saved as cardValue: the typed text for normal cards, or a fixed word such as bomb, chosen by
     * spinner position, for special cards.
     */
    private var cardText: String = ""
    private var isNormalCard: Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate and before the layout is inflated, so the views are created
        // with the custom card style.
        setTheme(R.style.AppTheme_Custom_Cards_Style)
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_create_custom_card
        )
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)
        // The toggle listener must exist before populateCard checks a radio button, otherwise the
        // normal and special containers would not be switched for the initial type.
        setupCardTypeToggle()

        val factory: CustomDeckViewModelFactory = RepositoryProvider.provideCustomDataSource(this)
        viewModel = ViewModelProvider(this, factory).get(CustomDeckViewModel::class.java)

        setupSaveButton()
        // The key matches the one written by launchForEdit; null means a new card is being
        // created.
        val editCardItem: CustomCardItem? = intent.getParcelableExtra("CUSTOM_CARD")

        setupSpecialCardSpinner()
        setupAnimationSpinner()
        setupTextWatcher()
        setupColorPicker()
        // Runs last so that its setText, check and setSelection calls reach the listeners set up
        // above.
        populateCard(editCardItem)
    }

    /**
     * Builds or updates a CustomCardItem from the shared fields, hands it to the view model and
     * closes the screen. A failed text check sets an error on the input and returns before finish,
     * so the user can correct it. A missing colour or animation falls back to green and the empty
     * animation.
     */
    private fun saveCard() {

        // An edited normal card gets the same non-blank check as a new one. isEditing is only
        // true after populateCard has set editingCard, so the !! below holds.
        if (isEditing) {
            if (isNormalCard && !hasNonBlankText()) {
                binding.valueInput.error = getString(R.string.label_error_input_required)
                return
            }
            editingCard?.cardValue = cardText
            editingCard?.isSpecialCard = !isNormalCard
            // Normal cards store the fixed layout name "0" instead of a drawable entry name;
            // fillFromCard later passes it to getIdentifier like any other name.
            val normalCardValueLayout = "0"
            if (isNormalCard) {
                editingCard?.cardValueLayout = normalCardValueLayout
            } else {
                val resourceId = selectedSpecialCardImage ?: R.drawable.card_bomb
                // Stored as the entry name, for example card_bomb, so fillFromCard can resolve it
                // back with getIdentifier.
                editingCard?.cardValueLayout = resources.getResourceEntryName(resourceId)
            }
            editingCard?.cardBackgroundColor =
                selectedColor ?: ContextCompat.getColor(this, R.color.card_color_green)
            val animationResourceId =
                selectedAnimationResource ?: R.layout.fragment_card_front_animation_empty
            editingCard?.cardAnimationLayout = resources.getResourceEntryName(animationResourceId)
            viewModel.updateCard(editingCard!!)
        } else {
            val insertCardItem: CustomCardItem
            if (isNormalCard) {
                if (hasNonBlankText()) {
                    val normalCardValueLayout = "0"
                    val cardColor = selectedColor ?: ContextCompat.getColor(this, R.color.card_color_green)
                    val animationResourceId =
                        selectedAnimationResource ?: R.layout.fragment_card_front_animation_empty
                    val cardAnimationLayout = resources.getResourceEntryName(animationResourceId)
                    // The first four constructor arguments are the same fixed values for new
                    // normal and new special cards; only the third, the special flag, differs
                    // (false here, true below).
                    insertCardItem = CustomCardItem(
                        0L,
                        -1,
                        false,
                        3,
                        cardText,
                        normalCardValueLayout,
                        cardColor,
                        cardAnimationLayout
                    )
                } else {
                    binding.valueInput.error = getString(R.string.label_error_input_required)
                    return
                }
            } else {
                val drawableResourceId = selectedSpecialCardImage ?: 0
                val cardValueLayout = resources.getResourceEntryName(drawableResourceId)
                val cardColor = selectedColor ?: ContextCompat.getColor(this, R.color.card_color_green)
                val animationResourceId =
                    selectedAnimationResource ?: R.layout.fragment_card_front_animation_empty
                val cardAnimationLayout = resources.getResourceEntryName(animationResourceId)

                insertCardItem = CustomCardItem(
                    0L,
                    -1,
                    true,
                    3,
                    cardText,
                    cardValueLayout,
                    cardColor,
                    cardAnimationLayout
                )
            }
            viewModel.insertCard(insertCardItem)
        }
        // Reached only after insertCard or updateCard; the validation failures return above and
        // leave the screen open.
        finish()
    }

    /**
     * Returns the index of the first array entry that contains the resource's entry name
     * followed by a dot, or 0 if there is none.
     */
    private fun findArrayIndex(toBeSearched: Int?, arrayToSearchIn: Int): Int {
        if (toBeSearched != null) {
            val loadedIntArray = resources.obtainTypedArray(arrayToSearchIn)
            val itemCounts = loadedIntArray.length()
            if (itemCounts > 0) {
                for (i in 0 until itemCounts) {
                    // The trailing dot stops a name that is only a prefix of another from
                    // matching: array entries that reference files read back as paths, and card.
                    // is not contained in card_bomb.png while card_bomb. is.
                    val resEntryName = resources.getResourceEntryName(toBeSearched) + "."
                    val selectedItem = loadedIntArray.getString(i) ?: ""
                    if (selectedItem.contains(resEntryName)) {
                        // The typed array is recycled on both exits, this early return and the
                        // fall-through below.
                        loadedIntArray.recycle()
                        return i
                    }
                }
            }
            loadedIntArray.recycle()
        }
        // 0 for a null id, an empty array or no match, which makes the caller select the first
        // spinner entry.
        return 0
    }

    /**
     * Reads the resource id at position from a typed array, or 0 when that item is not a resource
     * reference. The spinners depend on each label array and its resource arrays sharing the same
     * order.
     */
    private fun getArrayItemResourceId(arrayToLoad: Int, position: Int): Int {
        val loadedIntArray = resources.obtainTypedArray(arrayToLoad)
        val selectedItemResourceId = loadedIntArray.getResourceId(position, 0)
        loadedIntArray.recycle()
        return selectedItemResourceId
    }

    private fun setupAnimationSpinner() {
        val labelsAnimations = ArrayAdapter.createFromResource(
            this,
            R.array.animationLabels,
            android.R.layout.simple_spinner_dropdown_item
        )
        labelsAnimations.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.animationSpinner.adapter = labelsAnimations
        // Selects the first entry, without animating, before the listener is attached.
        binding.animationSpinner.setSelection(0, false)
        binding.animationSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // The position indexes R.array.animations in parallel with the entries of
                // R.array.animationLabels.
                val animationResourceId = getArrayItemResourceId(R.array.animations, position)
                this@CreateCustomCardActivity.selectedAnimationResource = animationResourceId
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                //nothing to do
            }
        }
    }

    /**
     * Chooses between a new and an edited card. For a new card, the radio check can also run the
     * toggle listener, which then repeats resetToNormalCard.
     */
    private fun populateCard(card: CustomCardItem?) {
        if (card == null) {
            resetToNormalCard()
            binding.typeGroup.check(R.id.radioButton_normal)
            binding.previewAnimation.setImageResource(android.R.color.transparent)
        } else {
            editingCard = card
            isEditing = true
            fillFromCard(card)
        }
    }

    private fun setupColorPicker() {
        binding.colorPicker.setOnColorChangeListener(object : OnColorChangeListener {
            override fun onColorChanged(color: Int) {
                // The preview background shows the chosen colour. The value is only persisted on save.
                selectedColor = color
                binding.previewBackground.setBackgroundColor(color)
            }
        })
    }

    private fun setupSaveButton() {
        binding.saveFab.setOnClickListener { saveCard() }
    }

    private fun setupTextWatcher() {
        binding.valueInput.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(enteredText: CharSequence?, start: Int, before: Int, count: Int) {
                val enteredString = enteredText?.toString()
                if (enteredString != null) {
                    // The preview text mirrors the raw entry, and cardText follows it for saving.
                    binding.previewText.text = enteredString
                    cardText = enteredString

                    // The check is >= 3, so typing 100 shows the toast when the third character
                    // arrives and again on every later change while the text stays at three or
                    // more characters; the input itself is not shortened.
                    if (enteredString.length >= 3) {
                        val message = getString(R.string.label_custom_card_entered_text_length_max)
                        showToast(message, Toast.LENGTH_SHORT)
                    }
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                //Nothing to do
            }
            override fun afterTextChanged(editable: Editable?) {
                //Nothing to do
            }
        })
    }

    private fun setupSpecialCardSpinner() {
        val labelsSpecialCards = ArrayAdapter.createFromResource(
            this,
            R.array.specialCardLabels,
            android.R.layout.simple_spinner_dropdown_item
        )
        labelsSpecialCards.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.specialSpinner.adapter = labelsSpecialCards
        binding.specialSpinner.setSelection(0, false)
        binding.specialSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                // One position indexes three parallel arrays: the labels, the special animations
                // and the face drawables.
                val animationResourceId =
                    getArrayItemResourceId(R.array.specialCardAnimations, position)
                val specialCardImageResourceId =
                    getArrayItemResourceId(R.array.specialCardsCardLayout, position)
                this@CreateCustomCardActivity.setPreviewImage(specialCardImageResourceId)
                this@CreateCustomCardActivity.selectedSpecialCardImage = specialCardImageResourceId
                this@CreateCustomCardActivity.selectedAnimationResource = animationResourceId
                // Runs after the array lookups, so for positions 0, 1, 2 and 9 its fixed animation
                // replaces the one just read from specialCardAnimations; other positions keep the
                // array value.
                applyCardForPosition(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                //nothing to do
            }
        }
    }

    /**
     * Restores the form from a saved card. Each radio check comes first because the toggle
     * listener resets the fields, and the card's own values are written after that reset.
     */
    private fun fillFromCard(cardToEdit: CustomCardItem) {
        isNormalCard = !cardToEdit.isSpecialCard
        if (isNormalCard) {
            binding.typeGroup.check(R.id.radioButton_normal)
            // Written after the check above: resetToNormalCard sets the text to 1, and these lines
            // replace it with the saved value.
            cardText = cardToEdit.cardValue
            binding.previewText.text = cardToEdit.cardValue
            binding.valueInput.setText(cardToEdit.cardValue)
            setPreviewImage(android.R.color.transparent)
        } else {
            binding.typeGroup.check(R.id.radioButton_special)
            setPreviewImage(resources.getIdentifier(
                cardToEdit.cardValueLayout, "drawable", packageName
            ))
        }
        // Replaces the preview set above for both types; for a normal card the stored name is "0",
        // and getIdentifier returns 0 when no drawable has the given name.
        binding.previewAnimation.setImageResource(resources.getIdentifier(
            cardToEdit.cardValueLayout, "drawable", packageName
        ))
        selectedAnimationResource = resources.getIdentifier(
            cardToEdit.cardAnimationLayout, "layout", packageName
        )
        selectedSpecialCardImage = resources.getIdentifier(
            cardToEdit.cardValueLayout, "drawable", packageName
        )
        // Only the spinner of the card's type is moved; for a special card, the spinner listener
        // then sets cardText and the animation from the selected position.
        if (isNormalCard) {
            val animationListPosition = findArrayIndex(selectedAnimationResource, R.array.animations)
            binding.animationSpinner.setSelection(animationListPosition)
        } else {
            val imageListPosition = findArrayIndex(selectedSpecialCardImage, R.array.specialCardsCardLayout)
            binding.specialSpinner.setSelection(imageListPosition)
            // Re-read from the array at the found index, so an unmatched name ends up as the first
            // entry's drawable rather than the looked-up id.
            selectedSpecialCardImage = getArrayItemResourceId(R.array.specialCardsCardLayout, imageListPosition)
        }
        binding.colorPicker.setSelectedColor(cardToEdit.cardBackgroundColor)
    }

    /**
     * Shows the container for the chosen type and resets the fields to that type's defaults; both
     * user taps and the checks made while loading a card go through here.
     */
    private fun setupCardTypeToggle() {
        binding.typeGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.radioButton_normal -> {
                    show(binding.normalContainer)
                    hide(binding.specialContainer)
                    resetToNormalCard()
                    selectedAnimationResource = R.layout.fragment_card_front_animation_empty
                }
                R.id.radioButton_special -> {
                    hide(binding.normalContainer)
                    show(binding.specialContainer)
                    resetToSpecialCard()
                    // Repeats the value resetToSpecialCard has just set, so both branches leave
                    // the animation matching the new type.
                    selectedAnimationResource = R.layout.fragment_card_front_animation_bomb
                }
            }
        }
    }

    /**
     * Called both from populateCard and from the toggle listener. setText also runs the text
     * watcher, which sets cardText and the preview text to the same "1".
     */
    private fun resetToNormalCard() {
        isNormalCard = true
        binding.valueInput.setText("1")
        binding.previewText.text = "1"
        cardText = "1"
        binding.previewAnimation.setImageResource(android.R.color.transparent)
        selectedSpecialCardImage = 0
        selectedAnimationResource = R.layout.fragment_card_front_animation_empty
        binding.animationSpinner.setSelection(0)
    }

    private fun resetToSpecialCard() {
        isNormalCard = false
        binding.previewText.text = ""
        binding.valueInput.setText("")
        // Set after setText("") on purpose: the text watcher has just set cardText to the empty
        // text, and this line replaces it with the default special value.
        cardText = "bomb"
        binding.previewAnimation.setImageResource(R.drawable.card_bomb)
        selectedSpecialCardImage = R.drawable.card_bomb
        selectedAnimationResource = R.layout.fragment_card_front_animation_bomb
        // Moves the special spinner to its first entry, which applyCardForPosition maps to bomb,
        // matching the values set above.
        binding.specialSpinner.setSelection(0)
    }

    /**
     * Maps a special spinner position to the saved word and, for known positions, a fixed
     * animation. Example: position 1 gives cardText mug and the coffee animation; position 5 falls
     * to else, giving shirt and keeping the animation taken from specialCardAnimations.
     */
    private fun applyCardForPosition(position: Int) {
        when (position) {
            0 -> {
                cardText = "bomb"
                selectedAnimationResource = R.layout.fragment_card_front_animation_bomb
            }
            1 -> {
                cardText = "mug"
                selectedAnimationResource = R.layout.fragment_card_front_animation_coffee
            }
            2 -> {
                cardText = "question"
                selectedAnimationResource = R.layout.fragment_card_front_animation_question
            }
            9 -> {
                cardText = "infinity"
                selectedAnimationResource = R.layout.fragment_card_front_animation_infinity
            }
            else -> cardText = "shirt"
        }
    }

    /**
     * Reads the input field rather than cardText, so text of only spaces fails the check even
     * though cardText holds it.
     */
    private fun hasNonBlankText(): Boolean = binding.valueInput.text.toString().isNotBlank()

    /**
     * Used by the special spinner listener and by fillFromCard to show the card face in the
     * preview.
     */
    fun setPreviewImage(imageResource: Int) {
        binding.previewAnimation.setImageResource(imageResource)
    }

    companion object {

        /**
         * Opens the screen with no extra, so populateCard starts a new normal card.
         */
        fun launch(context: Context) {
            context.startActivity(Intent(context, CreateCustomCardActivity::class.java))
        }

        fun launchForEdit(context: Context, card: CustomCardItem) {
            val intent = Intent(context, CreateCustomCardActivity::class.java)
            val bundle = Bundle()
            // The key must match the one read in onCreate; the card travels as a Parcelable.
            bundle.putParcelable("CUSTOM_CARD", card)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
