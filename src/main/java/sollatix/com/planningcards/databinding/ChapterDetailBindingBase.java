/*
 * Abstract binding exposing final references to the eight views of the chapter detail screen: an
 * app bar with a collapsing toolbar and toolbar, a scrolling container with the detail text, a
 * root coordinator, and previous and next buttons. A subclass constructor supplies every view, and
 * each field is assigned once.
 */
package sollatix.com.planningcards.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public abstract class ChapterDetailBindingBase extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final TextView chapterDetail;
    @NonNull
    public final Button beforeButton;
    @NonNull
    public final NestedScrollView detailContainer;
    @NonNull
    public final CoordinatorLayout rootCoordinator;
    @NonNull
    public final Button nextButton;
    @NonNull
    public final Toolbar detailToolbar;
    @NonNull
    public final CollapsingToolbarLayout toolbarLayout;

    /**
     * Parameter order is fixed, and ChapterDetailBinding passes slots 1, 5, 7, 4, 0, 6, 3, 2 in
     * that order. The two Button parameters, beforeButton and nextButton, share a type, so
     * swapping them would still compile.
     */
    protected ChapterDetailBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar, TextView chapterDetail, Button beforeButton
        , NestedScrollView detailContainer, CoordinatorLayout rootCoordinator, Button nextButton
        , Toolbar detailToolbar, CollapsingToolbarLayout toolbarLayout) {
        // The base ViewDataBinding is initialized before any field assignment; Java requires the
        // super call first.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.chapterDetail = chapterDetail;
        this.beforeButton = beforeButton;
        this.detailContainer = detailContainer;
        this.rootCoordinator = rootCoordinator;
        this.nextButton = nextButton;
        this.detailToolbar = detailToolbar;
        this.toolbarLayout = toolbarLayout;
    }

}
