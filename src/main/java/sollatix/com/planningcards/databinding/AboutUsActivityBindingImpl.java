/*
 * Binding for the about-us layout. The public constructor maps the inflated view tree into a
 * 17-slot array and passes sixteen of those views to the superclass, keeping the ScrollView root
 * itself. There are no observable fields and setVariable stores nothing, so the only state is the
 * dirty flag. invalidateAll sets the flag and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it, all while holding this object's monitor.
 */
package sollatix.com.planningcards.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class AboutUsActivityBindingImpl extends AboutUsActivityBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Keys are R.id values and values are slot indexes in the array that mapBindings fills.
        // Slot 0 is reserved for the root, so ids 1 to 16 plus the root make up the 17 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_image_logo, 1);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_eve_else_intro, 2);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_eve_else_title, 3);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_eve_else_text, 4);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_eve_else_comment, 5);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_eve_else_intro2, 6);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_eve_else_title2, 7);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_eve_title, 8);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_eve_text, 9);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_image_daniel, 10);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_else_title, 11);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_else_text, 12);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_image_nanc, 13);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_us_conclusion, 14);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_us_more_title, 15);
        sViewsWithIds.put(sollatix.com.planningcards.R.id.about_us_more_text, 16);
    }
    // Non-zero while bindings are pending.
    private long mDirtyFlags = -1L;
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public AboutUsActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is root slot 0 plus the 16 ids in sViewsWithIds; a smaller count would push the
        // bindings[16] access below out of range.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private AboutUsActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order; for example, slot 12 is
        // passed first. A wrong cast type here throws ClassCastException at construction.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[15]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root view's tag is cleared after mapping, and setRootTag then associates the root
        // with this binding.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll is called last, after every field is assigned, so the requested rebind
        // sees a fully built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the initial -1L.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Neither argument is stored; the method returns true for every id and value.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With 0 observable fields, no field change ever marks this binding dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This only clears the flag; with no expressions to evaluate, the views keep their
            // inflated state.
            mDirtyFlags = 0;
        }
    }
}
