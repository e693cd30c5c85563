/*
 * Binding for the chapter detail layout. It maps the view tree into 8 slots and passes every slot,
 * root included, to the base class. Unlike the other bindings here, it keeps no separate root
 * field: the root CoordinatorLayout in slot 0 becomes the base's rootCoordinator. Pending work is
 * tracked only by mDirtyFlags. invalidateAll sets it to 1 and requests a rebind, executeBindings
 * clears it, and hasPendingBindings reports any non-zero value, each step synchronized on this
 * object.
 */
package sollatix.com.planningcards.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ChapterDetailBinding extends ChapterDetailBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven ids in slots 1 to 7; together with root slot 0 they give the count of 8 passed to
        // mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(sollatix.com.planningcards.R.id.app_bar, 1);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.toolbar_layout, 2);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.detail_toolbar, 3);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.chapter_detail_container, 4);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.chapter_detail, 5);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.chapter_detail_next_btn, 6);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.chapter_detail_before_btn, 7);
    }
    // Non-zero while bindings are pending.
    private long mDirtyFlags = -1L;

    public ChapterDetailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ChapterDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go in the base's parameter order: 1, 5, 7, 4, 0, 6, 3, 2. Slot 0, the root, lands
        // in rootCoordinator.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.Button) bindings[7]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (android.widget.Button) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            );
        // The root's tag is cleared through the base field, because slot 0 is the root view
        // itself.
        this.rootCoordinator.setTag(null);
        setRootTag(root);
        // Called only after the base fields are set, so the first rebind sees every view
        // reference.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x1 is the only dirty bit, since this layout declares no variables.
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
        boolean variableSet = true;
            // The variable is never stored; true comes back for any id.
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no change notification marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all that happens; no view is updated here.
            mDirtyFlags = 0;
        }
    }
}
