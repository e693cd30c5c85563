/*
 * Binding for the chapter list layout. It maps the view tree into 12 slots, passes slots 1 to 11
 * to the base class, and keeps the root CoordinatorLayout in mboundView0. Several slots are cast
 * to app-specific widget types, NonScrollExpandableListView and LinkifiedTextView, so the layout
 * must declare those exact classes at the matching ids, or construction throws ClassCastException.
 * There are no variables or observable fields. The only state is mDirtyFlags: it is set by
 * invalidateAll, cleared by executeBindings and read by hasPendingBindings, all under this
 * object's monitor.
 */
package sollatix.com.planningcards.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ChapterListBinding extends ChapterListBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven ids in slots 1 to 11; with root slot 0 they give the 12 passed to mapBindings.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(sollatix.com.planningcards.R.id.app_bar, 1);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.toolbar_layout, 2);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.toolbar_imageview, 3);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.toolbar, 4);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.chapter_list, 5);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.chapter_list_loading_screen, 6);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.chapter_list_loading_text, 7);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.chapter_list_progressbar, 8);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.chapter_list_retry_btn, 9);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.chapter_list_feedback_view, 10);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.chapter_list_network_banner, 11);
    }
    // Non-zero while bindings are pending.
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.coordinatorlayout.widget.CoordinatorLayout mboundView0;

    public ChapterListBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private ChapterListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order, not slot order; for example, slot 10 is
        // passed third and slot 4 ninth.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[1]
            , (sollatix.com.planningcards.guide.categories.NonScrollExpandableListView) bindings[5]
            , (sollatix.com.extensionlibrary.widget.LinkifiedTextView) bindings[10]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.Button) bindings[9]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (com.google.android.material.appbar.CollapsingToolbarLayout) bindings[2]
            );
        this.mboundView0 = (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0];
        // The root's tag is cleared once mapping is done, and setRootTag then ties the root to
        // this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind it requests starts only after all fields exist.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x1 makes hasPendingBindings true until executeBindings next runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Non-zero means pending; this also covers the initial -1L before invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Nothing is stored; the result is true for any variableId.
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
        synchronized(this) {
            // Only the flag is reset; the views keep whatever state the activity gives them.
            mDirtyFlags = 0;
        }
    }
}
