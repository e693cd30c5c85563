/*
 * Binds the timer screen layout. mapBindings fills a 16-slot array: slot 0 is the
 * CoordinatorLayout root, and slots 1 to 15 follow the static id table. The private constructor
 * casts those slots into TimerBinding's fields in its parameter order. The binding carries no
 * variables, so invalidateAll, hasPendingBindings and executeBindings only set, read and clear one
 * dirty flag.
 */
package sollatix.com.planningcards.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sollatix.com.planningcards.R;

public class TimerBindingImpl extends TimerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must agree with the casts below. For example, buttonStartTimer maps to 14
        // and buttonResetTimer to 15.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.fragment_container, 2);
        sViewsWithIds.put(R.id.content_timer_back_button, 3);
        sViewsWithIds.put(R.id.content_timer_animation_widget, 4);
        sViewsWithIds.put(R.id.content_time_selection, 5);
        sViewsWithIds.put(R.id.content_timer_label, 6);
        sViewsWithIds.put(R.id.textView, 7);
        sViewsWithIds.put(R.id.timer_number_picker_hour, 8);
        sViewsWithIds.put(R.id.timer_number_picker_min_label, 9);
        sViewsWithIds.put(R.id.timer_number_picker_min, 10);
        sViewsWithIds.put(R.id.textView2, 11);
        sViewsWithIds.put(R.id.timer_number_picker_sec, 12);
        // constraintLayout is the layout id here, so it maps to slot 13, the constraintLayout
        // field.
        sViewsWithIds.put(R.id.constraintLayout, 13);
        sViewsWithIds.put(R.id.buttonStartTimer, 14);
        sViewsWithIds.put(R.id.buttonResetTimer, 15);
    }
    /**
     * The root CoordinatorLayout is kept here because TimerBinding has no field for it.
     */
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout;

    public TimerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 is the root plus the 15 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private TimerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first argument is bindings[15] because the base constructor lists buttonResetTimer
        // first. Argument order follows the parameters, not the slot numbers.
        super(bindingComponent, root, 0
            , (sollatix.com.planningcards.timer.widget.TimerControlButton) bindings[15]
            , (sollatix.com.planningcards.timer.widget.TimerControlButton) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[5]
            , (sollatix.com.planningcards.timer.widget.TimerAnimationViewGroup) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (sollatix.com.planningcards.timer.widget.MaterialNumberPicker) bindings[8]
            , (sollatix.com.planningcards.timer.widget.MaterialNumberPicker) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (sollatix.com.planningcards.timer.widget.MaterialNumberPicker) bindings[12]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        this.rootLayout = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // Clears the tag so that setRootTag on the next line can attach this binding to the root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero from construction or invalidateAll until executeBindings runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any variableId is reported as set, though nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Resets the flag only; no view values are written.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
