/*
 * Binds the main screen layout. mapBindings walks the view tree once into a 9-slot array: slot 0
 * is the DrawerLayout root, and slots 1 to 8 follow the static id table. The private constructor
 * casts those slots into MainActivityBinding's fields. Nothing is bound to the views, so the dirty
 * flag only tracks whether the rebind requested at construction has run.
 */
package sollatix.com.planningcards.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import sollatix.com.planningcards.R;

public class MainActivityBindingImpl extends MainActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the indices cast in the private constructor. For example,
        // nav_view maps to slot 8, which becomes the NavigationView argument.
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.toolbar_timer_view, 2);
        sViewsWithIds.put(R.id.main_activiy_content_list, 3);
        sViewsWithIds.put(R.id.main_activiy_empty_list_screen, 4);
        sViewsWithIds.put(R.id.main_activiy_empty_list_hand, 5);
        // This id maps to slot 6, which is passed as the emptyListTitle argument.
        sViewsWithIds.put(R.id.main_activity_empty_list_title, 6);
        sViewsWithIds.put(R.id.main_activity_empty_list_subtitle, 7);
        sViewsWithIds.put(R.id.nav_view, 8);
    }

    public MainActivityBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the root plus the 8 ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MainActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The root DrawerLayout in slot 0 goes straight into the drawerLayout field, so no
        // separate root field is kept here.
        super(bindingComponent, root, 0
            , (androidx.drawerlayout.widget.DrawerLayout) bindings[0]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (sollatix.com.planningcards.content.GridRecyclerView) bindings[3]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (com.google.android.material.navigation.NavigationView) bindings[8]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        // The tag is cleared before setRootTag attaches this binding to the root.
        this.drawerLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty bit and requests a rebind, so executeBindings runs once.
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
            // True only between invalidateAll and the next executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any variableId without storing it.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields exist.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding step; no views change.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
