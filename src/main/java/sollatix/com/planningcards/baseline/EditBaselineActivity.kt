/*
 * An Android screen that creates a new baseline card or edits a stored one. The companion starters
 * put a new-or-edit flag and, for editing, an item id into the intent. onResume reads them and
 * either loads the item in the background and fills the fields, or gives a new item a green
 * default color. Text watchers keep the character counters and the complexity preview current
 * while typing, and the color picker recolors the preview. On save the inputs are validated,
 * copied into a BaselineItem and handed to the view model to insert or update, and then the screen
 * closes.
 */
package sollatix.com.planningcards.baseline

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import common.ui.util.htmlDecode
import sollatix.com.linecolorpicker.LineColorPicker
import sollatix.com.linecolorpicker.OnColorChangeListener
import sollatix.com.planningcards.R
import sollatix.com.planningcards.baseline.model.BaselineItem
import sollatix.com.planningcards.baseline.viewmodel.BaselineViewModel
import sollatix.com.planningcards.baseline.views.BaselineInputText
import sollatix.com.planningcards.dbutils.RepositoryProvider
import sollatix.com.planningcards.util.showToast
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class EditBaselineActivity : AppCompatActivity() {

    companion object {

        /**
         * Opens the screen in create mode. No id extra is put, so onResume only reads the flag.
         */
        fun startNewItem(context: Context) {
            val intent = Intent(context, EditBaselineActivity::class.java)
            intent.putExtra("bundle_item_is_new", true)
            context.startActivity(intent)
        }

        /**
         * Opens the screen for the stored item with this id. The two extra keys must match the
         * ones onResume reads back.
         */
        fun startEditItem(context: Context, id: Long) {
            val intent = Intent(context, EditBaselineActivity::class.java).apply {
                putExtra("bundle_item_id", id)
                putExtra("bundle_item_is_new", false)
            }
            context.startActivity(intent)
        }

    }

    /**
     * Built in onCreate. onResume and the save path use it afterwards, which relies on onCreate
     * always running first.
     */
    private lateinit var viewModel: BaselineViewModel
    private var complexityImage: ImageView? = null
    private var complexityText: TextView? = null
    private var storyPointsInput: BaselineInputText? = null
    private var titleInput: BaselineInputText? = null
    private var sloganInput: BaselineInputText? = null
    private var descriptionInput: BaselineInputText? = null
    private var createButton: Button? = null
    private var colorPicker: LineColorPicker? = null
    private var titleCounter: TextView? = null
    private var goalCounter: TextView? = null
    private var descriptionCounter: TextView? = null

    /**
     * Set from the intent in onResume. It decides whether onSaveClicked inserts a new item or
     * updates editedItem.
     */
    private var isNew = false
    /**
     * The item loaded by id in edit mode. It is filled in place by fillItemFromInputs and passed
     * to updateBaselineItem, and it stays null in create mode.
     */
    private var editedItem: BaselineItem? = null

    /**
     * Null until the picker reports a color or onResume sets the green default for a new item.
     * Saving falls back to green while it is null.
     */
    private var selectedColor: Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_baseline)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)
        val factory = RepositoryProvider.provideBaselineDataSource(this)

        viewModel = ViewModelProvider(this, factory).get(BaselineViewModel::class.java)
        complexityImage = findViewById(R.id.baseline_complexity_image)
        complexityText = findViewById(R.id.baseline_complexity_image_text)
        storyPointsInput = findViewById(R.id.editTxt_story_points)
        titleCounter = findViewById(R.id.baseline_story_title_counter_label)
        goalCounter = findViewById(R.id.baseline_story_slogan_counter_label)
        descriptionCounter = findViewById(R.id.baseline_description_counter_label)

        titleInput = findViewById(R.id.editTxt_title)
        // The LengthFilter keeps the text from growing past the resource maximum. The watcher
        // below therefore warns exactly when the length reaches that maximum; with a maximum of
        // 40, the 40th character shows the toast.
        titleInput?.filters = arrayOf(InputFilter.LengthFilter(
            this.resources.getInteger(R.integer.baseline_title_count_max)
        ))
        titleInput?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                p0?.let {
                    // This also fires when populateFields calls setText, so loading a title that
                    // is already at the maximum shows the toast too.
                    titleCounter?.text = this@EditBaselineActivity.getString(R.string.baseline_story_title_counter, it.length)
                    if (it.length >= resources.getInteger(R.integer.baseline_title_count_max)) {
                        this@EditBaselineActivity.showToast(
                            this@EditBaselineActivity.getString(R.string.label_toast_baseline_title_to_long)
                        )
                    }
                }
            }

        })

        sloganInput = findViewById(R.id.editTxt_slogan)
        sloganInput?.filters = arrayOf(InputFilter.LengthFilter(
            this.resources.getInteger(R.integer.baseline_goal_count_max)
        ))
        sloganInput?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                p0?.let {
                    goalCounter?.text = this@EditBaselineActivity.getString(R.string.baseline_story_goal_counter, it.length)
                    if (it.length >= resources.getInteger(R.integer.baseline_goal_count_max)) {
                        this@EditBaselineActivity.showToast(
                            this@EditBaselineActivity.getString(R.string.label_toast_baseline_goal_to_long)
                        )
                    }
                }
            }
        })

        descriptionInput = findViewById(R.id.editTxt_description)
        descriptionInput?.filters = arrayOf(InputFilter.LengthFilter(
            this.resources.getInteger(R.integer.baseline_desc_count_max)
        ))
        descriptionInput?.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                p0?.let {
                    descriptionCounter?.text = this@EditBaselineActivity.getString(R.string.baseline_story_descr_counter, it.length)
                    if (it.length >= resources.getInteger(R.integer.baseline_desc_count_max)) {
                        this@EditBaselineActivity.showToast(
                            this@EditBaselineActivity.getString(R.string.label_toast_baseline_desc_to_long)
                        )
                    }
                }
            }
        })

        createButton = findViewById(R.id.baseline_edit_create_fab)
        // The button's only job is to route to onSaveClicked.
        createButton?.setOnClickListener {
            onSaveClicked(it)
        }


        colorPicker = findViewById(R.id.baseline_line_color_picker)
        // Each pick updates both the color that will be saved and the preview background.
        colorPicker?.setOnColorChangeListener(object: OnColorChangeListener {
            override fun onColorChanged(v: Int) {
                selectedColor = v
                applyBackgroundColor(v)
            }

        })

        storyPointsInput?.addTextChangedListener(object: TextWatcher {

            override fun afterTextChanged(p0: Editable?) {
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // The preview mirrors the raw entry on every change, before any validation.
                complexityText?.text = p0.toString()
                // Once the entry reaches 3 characters a warning is shown on each change, but the
                // text itself is not cut here.
                p0?.let{enteredString ->
                    if (enteredString.length >= 3) {
                        showToast(this@EditBaselineActivity.getString(R.string.label_custom_card_entered_text_length_max), Toast.LENGTH_SHORT)
                    }
                }
            }

        })
    }

    /**
     * Create mode builds a fresh item and inserts it. Edit mode updates the loaded item. In both
     * modes the screen stays open when validation fails.
     */
    private fun onSaveClicked(view: View?) {
        if (isNew) {
            // fillItemFromInputs overwrites the fields it sets before the insert, so only the
            // remaining constructor values reach storage as written here.
            val newItem = BaselineItem(
                0,
                -1,
                "",
                "",
                "",
                "",
                "",
                selectedColor ?: ContextCompat.getColor(this@EditBaselineActivity, R.color.card_color_green)
            )
            // Validation runs before the fill, so a failed check leaves the item untouched.
            if (validateInputs()) {
                fillItemFromInputs(newItem)
                viewModel.insertBaselineItem(newItem)
                // finish follows the view-model call at once, so whether the write has finished is
                // left to the view model.
                finish()
            }
        } else {
            editedItem?.let {
                if (validateInputs()) {
                    fillItemFromInputs(it)
                    viewModel.updateBaselineItem(it)
                    finish()
                }
            }

        }
    }

    /**
     * mutate gives this screen its own copy of the drawable state, so recoloring does not change
     * other views that use the same resource. The layer with this id must exist and be a
     * GradientDrawable, or the non-null cast throws.
     */
    private fun applyBackgroundColor(newColor: Int) {
        val drawable = ContextCompat.getDrawable(this, R.drawable.card_drawable_baseline_list_item_background)?.mutate() as LayerDrawable?
        val shape = drawable?.findDrawableByLayerId(R.id.card_drawable_background_shape) as GradientDrawable
        shape.setColor(newColor)
        drawable?.invalidateDrawable(shape)
        complexityImage?.background = drawable
    }

    /**
     * Copies the current input text into the given item in place and returns that same object. A
     * missing view gives an empty string, and a missing color gives green.
     */
    private fun fillItemFromInputs(baselineItem: BaselineItem): BaselineItem {
        baselineItem.itemValue = storyPointsInput?.editableText?.toString()?:""
        baselineItem.slogan = sloganInput?.editableText?.toString()?:""
        baselineItem.title = titleInput?.editableText?.toString()?:""
        baselineItem.baselineColor = selectedColor?:ContextCompat.getColor(this, R.color.card_color_green)
        baselineItem.description = descriptionInput?.editableText?.toString()?:""

        return baselineItem
    }

    /**
     * A null result does nothing. Stored text is HTML-decoded before it is shown, so the fields
     * and counters show the readable form.
     */
    private fun populateFields(result: BaselineItem?) {
        result?.let { item ->
            storyPointsInput?.setText(item.itemValue.htmlDecode())
            complexityText?.text = item.itemValue.htmlDecode()
            titleInput?.setText(item.title.htmlDecode())
            sloganInput?.setText(item.slogan.htmlDecode())
            descriptionInput?.setText(item.description.htmlDecode())
            colorPicker?.setSelectedColor(item.baselineColor)

            // The counters are set from the decoded lengths, which match the text just placed in
            // the fields.
            titleCounter?.text = this@EditBaselineActivity.getString(R.string.baseline_story_title_counter, item.title.htmlDecode().length)
            goalCounter?.text = this@EditBaselineActivity.getString(R.string.baseline_story_goal_counter, item.slogan.htmlDecode().length)
            descriptionCounter?.text = this@EditBaselineActivity.getString(R.string.baseline_story_descr_counter, item.description.htmlDecode().length)

            // The preview is recolored straight from the item's stored color.
            applyBackgroundColor(item.baselineColor)
        }
    }

    /**
     * Checks title, description and story points; the slogan is not checked. A missing view counts
     * as valid. Because && short-circuits, the fields after the first failing one are not
     * validated.
     */
    private fun validateInputs(): Boolean {
        return (titleInput?.validate()?:true) &&
            (descriptionInput?.validate()?:true) &&
            (storyPointsInput?.validate()?:true)
    }

    /**
     * The extras are read again on every resume. With no extras nothing happens here and isNew
     * stays false.
     */
    override fun onResume() {
        super.onResume()
        val bundle = intent.extras
        if (bundle != null) {
            // A missing flag reads as false, which selects edit mode.
            isNew = bundle.getBoolean("bundle_item_is_new")
            if (!isNew) {
                // A missing id reads as 0.
                val id = bundle.getLong("bundle_item_id")
                // The item loads off the main thread, once: a later resume keeps what the user has
                // typed. Until it arrives, editedItem is null and the edit branch of onSaveClicked
                // does nothing.
                if (editedItem == null) GlobalScope.async {
                    editedItem = viewModel?.getItemById(id)?.await()
                    // populateFields touches views, so it is sent to the main dispatcher after the
                    // background load.
                    GlobalScope.async(Dispatchers.Main) {
                        populateFields(editedItem)
                    }

                }
            } else {
                // New items start green so the preview and the saved color match even if the
                // picker is never touched; a color already picked stays.
                selectedColor = selectedColor ?: ContextCompat.getColor(this, R.color.card_color_green)
                // Shows the chosen or default color in the preview, with the same green fallback.
                applyBackgroundColor(selectedColor?:ContextCompat.getColor(this, R.color.card_color_green))
            }
        }
    }
}
