/*
 * Binds the timer progress layout. mapBindings fills a 5-slot array, with the root
 * ConstraintLayout in slot 0 and four ids in slots 1 to 4. The private constructor casts those
 * slots into TimerProgressBinding's fields. No data is bound, so the dirty flag only records
 * whether the rebind requested at construction has run.
 */
package sollatix.com.planningcards.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sollatix.com.planningcards.R;

public class TimerProgressBindingImpl extends TimerProgressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The id circularProgressbar maps to slot 1, which becomes the circularProgressBar field.
        // Each slot must match a cast in the private constructor.
        sViewsWithIds.put(R.id.circularProgressbar, 1);
        sViewsWithIds.put(R.id.timerProgressview, 2);
        sViewsWithIds.put(R.id.timerContinueLabel, 3);
        sViewsWithIds.put(R.id.timerContinueTimeLabel, 4);
    }

    public TimerProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the root plus the four ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TimerProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root from slot 0 is the second argument because rootLayout is the base constructor's
        // second parameter.
        super(bindingComponent, root, 0
            , (sollatix.com.planningcards.timer.widget.CircularAnimationProgressView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (sollatix.com.planningcards.timer.widget.TimerServiceProgressView) bindings[2]
            );
        // Uses the inherited rootLayout field, which the super call has just assigned. The tag is
        // cleared before setRootTag attaches this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only clears the flag, ending the pending state reported by hasPendingBindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
