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
 * Holds twenty view references for the custom card form.
 */
public abstract class CreateCustomCardBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView closeImage;
    @NonNull
    public final ImageView colorImage;
    @NonNull
    public final LineColorPicker colorPicker;
    @NonNull
    public final Spinner colorSpinner;
    @NonNull
    public final ConstraintLayout contentLayout;
    @NonNull
    public final RadioButton dashedRadio;
    @NonNull
    public final AppCompatTextView counterText;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    public final TextView hintLabel;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ConstraintLayout formLayout;
    @NonNull
    public final Spinner lineSpinner;
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final LinearLayout optionsLayout;
    @NonNull
    public final RelativeLayout previewLayout;
    @NonNull
    public final TextView previewLabel;
    @NonNull
    public final FloatingActionButton saveFab;
    @NonNull
    public final RadioButton solidRadio;
    @NonNull
    public final TextView titleLabel;
    @NonNull
    public final RadioGroup typeGroup;

    /**
     * The parameter order differs from the field order. There are same-typed pairs: two Spinners,
     * two RelativeLayouts, two ConstraintLayouts, two RadioButtons, three ImageViews and three
     * TextViews. Swapping either member of a pair compiles but wires the wrong view.
     */
    protected CreateCustomCardBindingBase(Object _bindingComponent, View _root,
        int _localFieldCount, Spinner colorSpinner, FloatingActionButton saveFab,
        LinearLayout optionsLayout, RelativeLayout previewLayout, TextView titleLabel,
        ConstraintLayout formLayout, TextView hintLabel, ImageView iconImage, ImageView colorImage,
        ImageView closeImage, RelativeLayout headerLayout,
        AppCompatTextView counterText, RadioGroup typeGroup, ConstraintLayout contentLayout,
        TextView previewLabel, Spinner lineSpinner, EditText nameInput,
        LineColorPicker colorPicker, RadioButton solidRadio, RadioButton dashedRadio) {
        // The field count comes from the subclass and is not checked here.
        super(_bindingComponent, _root, _localFieldCount);
        this.colorSpinner = colorSpinner;
        this.saveFab = saveFab;
        this.optionsLayout = optionsLayout;
        this.previewLayout = previewLayout;
        this.titleLabel = titleLabel;
        this.formLayout = formLayout;
        this.hintLabel = hintLabel;
        this.iconImage = iconImage;
        this.colorImage = colorImage;
        this.closeImage = closeImage;
        this.headerLayout = headerLayout;
        this.counterText = counterText;
        this.typeGroup = typeGroup;
        this.contentLayout = contentLayout;
        this.previewLabel = previewLabel;
        this.lineSpinner = lineSpinner;
        this.nameInput = nameInput;
        this.colorPicker = colorPicker;
        this.solidRadio = solidRadio;
        this.dashedRadio = dashedRadio;
    }

}
