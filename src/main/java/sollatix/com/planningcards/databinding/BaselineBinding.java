/*
 * Abstract binding holding typed, final references to the nine views of the baseline list screen:
 * a coordinator root, an entry FAB, a RecyclerView, a counter label, and an empty-list container
 * with its label and decorative images. A subclass supplies the views, and the constructor stores
 * each one once.
 */
package sollatix.com.planningcards.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class BaselineBinding extends ViewDataBinding {
    @NonNull
    public final CoordinatorLayout coordinatorRoot;
    @NonNull
    public final FloatingActionButton createEntryFab;
    @NonNull
    public final ImageView decorImage;
    @NonNull
    public final ImageView emptyConfetti1;
    @NonNull
    public final ImageView emptyConfetti2;
    @NonNull
    public final ConstraintLayout emptyListContainer;
    @NonNull
    public final TextView emptyListLabel;
    @NonNull
    public final RecyclerView listView;
    @NonNull
    public final TextView storyCounter;

    /**
     * Parameter order differs from field order: decorImage is declared third but passed last. A
     * subclass must follow this parameter list, or views of the same type, such as the three
     * ImageViews, would be swapped silently.
     */
    protected BaselineBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CoordinatorLayout coordinatorRoot, FloatingActionButton createEntryFab
        , ImageView emptyConfetti1, ImageView emptyConfetti2, ConstraintLayout emptyListContainer
        , TextView emptyListLabel, RecyclerView listView, TextView storyCounter, ImageView decorImage) {
        // _localFieldCount is the number of observable fields. BaselineBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // Each field is final and assigned only here, so the references cannot change after
        // construction.
        this.coordinatorRoot = coordinatorRoot;
        this.createEntryFab = createEntryFab;
        this.decorImage = decorImage;
        this.emptyConfetti1 = emptyConfetti1;
        this.emptyConfetti2 = emptyConfetti2;
        this.emptyListContainer = emptyListContainer;
        this.emptyListLabel = emptyListLabel;
        this.listView = listView;
        this.storyCounter = storyCounter;
    }

}
