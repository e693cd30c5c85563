/*
 * Binds the baseline screen's layout. The static table maps each view id to a slot of the array
 * that mapBindings fills, and the constructor casts those slots into the superclass's view fields.
 * The layout has no variables or observed fields, so binding only sets and clears a dirty flag:
 * the constructor calls invalidateAll, which marks it and requests a rebind. executeBindings later
 * clears it, and hasPendingBindings reports true until then.
 */
package sollatix.com.planningcards.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class BaselineBindingImpl extends BaselineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 holds the root CoordinatorLayout, so the ids take slots 1 to 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(sollatix.com.planningcards.R.id.baseline_story_counter, 1);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.baseline_list_view, 2);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.baseline_empty_list_container, 3);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.baseline_empty_confetti1, 4);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.baseline_empty_list_label, 5);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.baseline_empty_confetti2, 6);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.imageView2, 7);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.baseline_create_entry_fab, 8);
    }
    // Non-zero while bindings are pending.
    private long mDirtyFlags = -1L;

    public BaselineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the array size: slot 0 plus eight id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private BaselineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own order, not by slot; for example, the second
        // view is bindings[8], the floating action button.
        super(bindingComponent, root, 0
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[7]
            );
        // Clears the root's layout tag, then setRootTag ties the root view to this binding.
        this.coordinatorRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is guarded by this lock, shared with hasPendingBindings and executeBindings.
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
        // The layout declares no variables, so every id is reported as set.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // With nothing to bind, clearing the flag makes hasPendingBindings return false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
