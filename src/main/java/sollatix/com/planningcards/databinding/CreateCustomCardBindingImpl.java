/*
 * Wraps the inflated custom-card creation layout so callers reach its views through typed fields
 * instead of repeated lookups. The public constructor has the data binding library's mapBindings
 * walk the view tree once and fill a 21-slot array. Slot 0 holds the root, and slots 1 to 20
 * follow the id table built in the static block. The private constructor then casts each slot into
 * the base class fields. No variables or observable fields are handled, so the dirty-flag cycle
 * only records whether a requested rebind has run yet, and executeBindings writes nothing to any
 * view.
 */
package sollatix.com.planningcards.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sollatix.com.planningcards.R;

public class CreateCustomCardBindingImpl extends CreateCustomCardBindingBase {

    /**
     * Null because the layout has no included layouts that need their own binding objects.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is the slot that mapBindings fills for that id, and it must match the index
        // cast in the private constructor. For example, create_custom_card_check goes to slot 20,
        // which becomes the FloatingActionButton argument. Numbering starts at 1 because slot 0 is
        // the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.create_custom_card_input_container, 1);
        sViewsWithIds.put(R.id.create_custom_card_radio_group, 2);
        sViewsWithIds.put(R.id.radioButton_normal, 3);
        sViewsWithIds.put(R.id.radioButton_special, 4);
        sViewsWithIds.put(R.id.create_custom_card_special_container, 5);
        sViewsWithIds.put(R.id.create_custom_card_special_label, 6);
        sViewsWithIds.put(R.id.create_custom_card_special_spinner, 7);
        sViewsWithIds.put(R.id.create_custom_card_normal_container, 8);
        sViewsWithIds.put(R.id.create_custom_card_normal_animation_label, 9);
        sViewsWithIds.put(R.id.create_custom_card_animation_spinner, 10);
        sViewsWithIds.put(R.id.create_custom_card_normal_content_label, 11);
        sViewsWithIds.put(R.id.create_custom_card_value_input, 12);
        sViewsWithIds.put(R.id.create_custom_card_preview_container, 13);
        sViewsWithIds.put(R.id.create_custom_card_preview_background, 14);
        sViewsWithIds.put(R.id.create_custom_card_preview, 15);
        sViewsWithIds.put(R.id.create_custom_card_preview_text, 16);
        sViewsWithIds.put(R.id.create_custom_card_preview_animation, 17);
        sViewsWithIds.put(R.id.create_custom_card_color_container, 18);
        sViewsWithIds.put(R.id.lineColorPicker, 19);
        sViewsWithIds.put(R.id.create_custom_card_check, 20);
    }
    /**
     * Kept here because the base class has no field for the root ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    public CreateCustomCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the array size: the root plus the 20 ids mapped above. Adding an id to the table
        // means raising this count, or mapBindings has no slot for it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private CreateCustomCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the local field count, meaning no observable fields are tracked. The casts
        // follow the base constructor's parameter order, not slot order. Moving one would hand a
        // view to the wrong field or throw ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Spinner) bindings[10]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[20]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.RelativeLayout) bindings[13]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[16]
            , (android.widget.RadioGroup) bindings[2]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.Spinner) bindings[7]
            , (android.widget.EditText) bindings[12]
            , (sollatix.com.linecolorpicker.LineColorPicker) bindings[19]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clearing the layout tag and then calling setRootTag leaves the root tagged with this
        // binding, so the binding can be found again from the view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so executeBindings runs once after
        // construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because there is only one dirty state to record.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings resets the flag to 0.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports every variableId as set while storing nothing, so any setVariable call has no
        // effect on the views.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, a change is never reported as needing a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only clears the flag; no view is updated because nothing is bound.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
