/*
 * Abstract binding exposing final references to the twenty views of the custom card editor screen.
 * These include a preview area with background, animation, image and text views, a value input, a
 * color picker inside a color container, and animation and special spinners with their labels. It
 * also holds a radio group with normal and special buttons, each paired with its own container,
 * and a save FAB. A subclass constructor supplies every view, and the fields cannot be reassigned
 * afterward.
 */
package sollatix.com.planningcards.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import sollatix.com.linecolorpicker.LineColorPicker;

/**
 * Field declaration order differs from constructor parameter order; callers must follow the
 * constructor signature, not the field list.
 */
public abstract class CreateCustomCardBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView previewBackground;
    @NonNull
    public final ImageView previewAnimation;
    @NonNull
    public final LineColorPicker colorPicker;
    @NonNull
    public final Spinner animationSpinner;
    @NonNull
    public final ConstraintLayout specialContainer;
    @NonNull
    public final RadioButton specialRadio;
    @NonNull
    public final AppCompatTextView previewText;
    @NonNull
    public final RelativeLayout previewContainer;
    @NonNull
    public final TextView contentLabel;
    @NonNull
    public final ImageView previewImage;
    @NonNull
    public final ConstraintLayout normalContainer;
    @NonNull
    public final Spinner specialSpinner;
    @NonNull
    public final EditText valueInput;
    @NonNull
    public final LinearLayout colorContainer;
    @NonNull
    public final RelativeLayout inputContainer;
    @NonNull
    public final TextView specialLabel;
    @NonNull
    public final FloatingActionButton saveFab;
    @NonNull
    public final RadioButton normalRadio;
    @NonNull
    public final TextView animationLabel;
    @NonNull
    public final RadioGroup typeGroup;

    /**
     * The parameter order is the one a subclass must match. Same-typed parameters make swaps
     * compile silently: the two Spinners, the two RadioButtons, the four ImageViews and the two
     * ConstraintLayout containers.
     */
    protected CreateCustomCardBindingBase(Object _bindingComponent, View _root,
        int _localFieldCount, Spinner animationSpinner, FloatingActionButton saveFab,
        LinearLayout colorContainer, RelativeLayout inputContainer, TextView animationLabel,
        ConstraintLayout normalContainer, TextView contentLabel, ImageView previewImage, ImageView previewAnimation,
        ImageView previewBackground, RelativeLayout previewContainer,
        AppCompatTextView previewText, RadioGroup typeGroup, ConstraintLayout specialContainer,
        TextView specialLabel, Spinner specialSpinner, EditText valueInput,
        LineColorPicker colorPicker, RadioButton normalRadio, RadioButton specialRadio) {
        // The base ViewDataBinding is built first with the given local field count, before any
        // view reference is stored.
        super(_bindingComponent, _root, _localFieldCount);
        // Each of the twenty fields is assigned exactly once below, matching the twenty view
        // parameters.
        this.animationSpinner = animationSpinner;
        this.saveFab = saveFab;
        this.colorContainer = colorContainer;
        this.inputContainer = inputContainer;
        this.animationLabel = animationLabel;
        this.normalContainer = normalContainer;
        this.contentLabel = contentLabel;
        this.previewImage = previewImage;
        this.previewAnimation = previewAnimation;
        this.previewBackground = previewBackground;
        this.previewContainer = previewContainer;
        this.previewText = previewText;
        this.typeGroup = typeGroup;
        this.specialContainer = specialContainer;
        this.specialLabel = specialLabel;
        this.specialSpinner = specialSpinner;
        this.valueInput = valueInput;
        this.colorPicker = colorPicker;
        this.normalRadio = normalRadio;
        this.specialRadio = specialRadio;
    }

}
