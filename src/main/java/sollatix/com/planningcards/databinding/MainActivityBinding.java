/*
 * Holds final, non-null references to the main screen's views. These are the drawer, the toolbar
 * and its timer text, the grid list, the empty-list screen parts and the navigation view. A
 * subclass locates each view and passes it through the protected constructor; after that the
 * fields never change.
 */
package sollatix.com.planningcards.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainActivityBinding extends ViewDataBinding {
    /**
     * MainActivityBindingImpl fills this field from slot 0, so it is also the root view.
     */
    @NonNull
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    @NonNull
    public final android.widget.TextView emptyListSubtitle;
    @NonNull
    public final android.widget.TextView emptyListTitle;
    @NonNull
    public final sollatix.com.planningcards.content.GridRecyclerView mainActiviyContentList;
    @NonNull
    public final android.widget.ImageView mainActiviyEmptyListHand;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mainActiviyEmptyListScreen;
    @NonNull
    public final com.google.android.material.navigation.NavigationView navView;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @NonNull
    public final android.widget.TextView toolbarTimerView;

    /**
     * A subclass must pass the views in exactly this parameter order. _localFieldCount tells
     * ViewDataBinding how many observable fields to track.
     */
    protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.drawerlayout.widget.DrawerLayout drawerLayout
        , android.widget.TextView emptyListSubtitle
        , android.widget.TextView emptyListTitle
        , sollatix.com.planningcards.content.GridRecyclerView mainActiviyContentList
        , android.widget.ImageView mainActiviyEmptyListHand
        , androidx.constraintlayout.widget.ConstraintLayout mainActiviyEmptyListScreen
        , com.google.android.material.navigation.NavigationView navView
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView toolbarTimerView
    ) {
        // Java requires the superclass call to run before the fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.drawerLayout = drawerLayout;
        this.emptyListSubtitle = emptyListSubtitle;
        this.emptyListTitle = emptyListTitle;
        this.mainActiviyContentList = mainActiviyContentList;
        this.mainActiviyEmptyListHand = mainActiviyEmptyListHand;
        this.mainActiviyEmptyListScreen = mainActiviyEmptyListScreen;
        this.navView = navView;
        this.toolbar = toolbar;
        this.toolbarTimerView = toolbarTimerView;
    }

}
