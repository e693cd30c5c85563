/*
 * Extends NumberPicker with styling the platform class does not expose: text color, size, style
 * and font, divider color, and editability. It reaches the picker's private input field, wheel
 * paint and selection divider by reflection. Each of these is read lazily and yields null if the
 * lookup fails. applyTextStyle pushes the current style fields onto the wheel paint and onto an
 * EditText child. init reads the MaterialNumberPicker styleable through these property setters,
 * then clears the input filters and installs a two-digit formatter.
 */
package sollatix.com.planningcards.timer.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.EditText
import android.widget.NumberPicker
import sollatix.com.planningcards.R
import java.lang.reflect.Field

class MaterialNumberPicker(context: Context, attrs: AttributeSet?) : NumberPicker(context, attrs) {

    var separatorColor = 0
        set(color: Int) {
            field = color
            // SRC_IN replaces the divider's color but keeps its shape and alpha. If the divider
            // was not found, nothing happens.
            divider?.colorFilter = PorterDuffColorFilter(field, PorterDuff.Mode.SRC_IN)
        }
    var pickerTextColor: Int = Color.DKGRAY
        set(color:Int) {
            field = color
            applyTextStyle()
        }
    var selectedTextColor: Int = Color.DKGRAY
        set(color:Int) {
            field = color
            applyTextStyle()
        }
    var textStyle: Int = 0
        set(style: Int) {
            field = style
            applyTextStyle()
        }
    var editable = false
        set(editable: Boolean) {
            field = editable
            // Blocking descendant focus keeps the inner EditText from taking focus, so the value
            // cannot be typed.
            descendantFocusability = if (editable) {
                NumberPicker.FOCUS_AFTER_DESCENDANTS
            } else {
                NumberPicker.FOCUS_BLOCK_DESCENDANTS
            }
        }
    var fontName: String? = null
        set(value: String?) {
            field = value
            applyTextStyle()
        }
    /**
     * Built from the current selected and picker text colors each time it is read.
     */
    val colors: ColorStateList get() = ColorStateList(arrayOf(intArrayOf(android.R.attr.state_selected), intArrayOf(-android.R.attr.state_selected)),
            intArrayOf(selectedTextColor, pickerTextColor))

    /**
     * Null if the field does not exist or does not hold an EditText. Callers then skip their work.
     */
    private val inputEditText: EditText? by lazy {
        try {
            val inputTextField = NumberPicker::class.java.getDeclaredField("mInputText")
            inputTextField.isAccessible = true
            inputTextField[this] as? EditText
        } catch (exception: Exception) {
            null
        }
    }

    var textSize = 40
        set(size: Int) {
            field = size
            applyTextStyle()
        }

    /**
     * When this is null, applyTextStyle does nothing at all, including to the EditText.
     */
    private val wheelPaint by lazy {
        try {
            val selectorWheelPaintField = NumberPicker::class.java.getDeclaredField("mSelectorWheelPaint")
            selectorWheelPaintField.isAccessible = true
            selectorWheelPaintField[this] as? Paint
        } catch (exception: Exception) {
            null
        }
    }

    private val divider: Drawable? by lazy {
        val declaredFields: Array<Field> = NumberPicker::class.java.declaredFields
        // Searching the field array instead of calling getDeclaredField means a missing field
        // gives null rather than an exception.
        val dividerField = declaredFields.find { it.name == "mSelectionDivider" }

        dividerField?.let { field ->
            try {
                field.isAccessible = true
                field[this] as? Drawable
            } catch (exception: Exception) {
                null
            }
        }
    }

    init {
        val attrs = context.theme.obtainStyledAttributes(attrs, R.styleable.MaterialNumberPicker, 0, 0)
        minValue = attrs.getInteger(R.styleable.MaterialNumberPicker_pickerMinValue, 1)
        maxValue = attrs.getInteger(R.styleable.MaterialNumberPicker_pickerMaxValue, 10)
        value = attrs.getInteger(R.styleable.MaterialNumberPicker_pickerValue, 1)
        separatorColor = attrs.getColor(R.styleable.MaterialNumberPicker_pickerSeparatorColor, 0)
        pickerTextColor = attrs.getColor(R.styleable.MaterialNumberPicker_pickerTextColor, Color.DKGRAY)
        selectedTextColor = attrs.getColor(R.styleable.MaterialNumberPicker_pickerSelectedTextColor, Color.BLACK)
        // Read as pixels, with 40 px as the default; pxToSp converts it back for the EditText.
        textSize = attrs.getDimensionPixelSize(R.styleable.MaterialNumberPicker_pickerTextSize, 40)
        textStyle = attrs.getInt(R.styleable.MaterialNumberPicker_pickerTextStyle, Typeface.NORMAL)
        editable = attrs.getBoolean(R.styleable.MaterialNumberPicker_pickerEditable, false)
        wrapSelectorWheel = attrs.getBoolean(R.styleable.MaterialNumberPicker_pickerWrapSelectorWheel, false)
        // Set last among the style properties, so the font applies once all the colors, size and
        // style are known.
        fontName = attrs.getString(R.styleable.MaterialNumberPicker_pickerFontName)
        attrs.recycle()

        // If the input field was not found by reflection, this does nothing.
        clearInputFilters()

        // Show every value with at least two digits
        setFormatter { i -> String.format("%02d", i) }
    }

    private fun clearInputFilters() {
        inputEditText?.filters = arrayOf()
    }

    /**
     * For example, 40 px at a scaledDensity of 2.0 gives 20 sp, so the EditText text matches the
     * wheel paint's pixel size.
     */
    private fun pxToSp(context: Context, px: Float): Float {
        return px / context.resources.displayMetrics.scaledDensity
    }

    private fun applyTextStyle() {
        // A font name takes precedence: textStyle is then ignored, and the font is loaded from the
        // assets fonts folder.
        val typeface: Typeface = if (fontName != null) {
            Typeface.createFromAsset(context.assets, "fonts/$fontName")
        } else {
            Typeface.create(Typeface.DEFAULT, textStyle)
        }

        wheelPaint?.let {
            // The wheel paint gets the plain picker color. Only the EditText uses the
            // selected/unselected ColorStateList.
            it.color = pickerTextColor
            it.textSize = textSize.toFloat()
            it.typeface = typeface

            // Non-EditText children become null entries. firstOrNull takes slot 0, so the EditText
            // is styled only when child 0 is an EditText.
            val updateView = Array<EditText?>(childCount) { i ->
                val child = getChildAt(i)
                if (child is EditText) child else null
            }

            updateView.firstOrNull()?.let { editText ->
                editText.setTextColor(colors)
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, pxToSp(context, textSize.toFloat()))
                editText.inputType = InputType.TYPE_CLASS_NUMBER
                editText.typeface = typeface
                invalidate()
            }
        }
    }
}
