package sollatix.com.planningcards.baseline.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import sollatix.com.planningcards.R

/**
 * Subclass of the [EditText] view, which was created solely to allow us to handle attributes we
 * use to validate inputs.
 */
class BaselineInputText(
        context: Context,
        attrs: AttributeSet?
) : AppCompatEditText(context, attrs) {

    private var isRequired = false
    private var errorText: String? = null

    init {
        // Attribute values are read by position in the styleable array, so the indices must follow
        // that array's order.
        context.obtainStyledAttributes(attrs, R.styleable.BaselineInputText).apply {
            isRequired = getBoolean(R.styleable.BaselineInputText_baselineIsRequired, false)
            errorText = getString(R.styleable.BaselineInputText_baselineErrorText)

            // The TypedArray is pooled and must be recycled once read; it must not be used
            // afterwards.
            recycle()
        }
    }

    /**
     * Validates the input - checks that a required input is not empty.
     * Shows the error text on the view and returns false if the check fails.
     */
    fun validate(): Boolean {
        // Only null or empty text fails; whitespace alone counts as filled in.
        if (isRequired && text.isNullOrEmpty()) {
            // With no declared error text an empty message is set, and the check still fails.
            error = errorText ?: ""
            return false
        }

        return true
    }
}
