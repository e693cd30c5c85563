/*
 * Abstract binding exposing final references to the eleven views of the chapter list screen. These
 * are a collapsing app bar with a toolbar and image, an expandable chapter list, a loading screen
 * with text, a progress bar and a retry button, a feedback view and a network banner. The subclass
 * passes the views in constructor order, and each field is set once.
 */
package sollatix.com.planningcards.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import sollatix.com.extensionlibrary.widget.LinkifiedTextView;
import sollatix.com.planningcards.guide.categories.NonScrollExpandableListView;

public abstract class ChapterListBindingBase extends ViewDataBinding {
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final NonScrollExpandableListView chapterList;
    @NonNull
    public final LinkifiedTextView feedbackView;
    @NonNull
    public final ConstraintLayout loadingScreen;
    @NonNull
    public final TextView loadingText;
    @NonNull
    public final TextView networkBanner;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final Button retryButton;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ImageView toolbarImage;
    @NonNull
    public final CollapsingToolbarLayout toolbarCollapsing;

    /**
     * Parameter order must match ChapterListBinding's argument list. Several parameters share the
     * TextView type (loadingText, networkBanner), so swapping them compiles but binds the wrong
     * views.
     */
    protected ChapterListBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , AppBarLayout appBar, NonScrollExpandableListView chapterList
        , LinkifiedTextView feedbackView, ConstraintLayout loadingScreen, TextView loadingText
        , TextView networkBanner, ProgressBar progressBar, Button retryButton, Toolbar toolbar
        , ImageView toolbarImage, CollapsingToolbarLayout toolbarCollapsing) {
        // The superclass is set up before any field is assigned; Java requires the super call
        // first.
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.chapterList = chapterList;
        this.feedbackView = feedbackView;
        this.loadingScreen = loadingScreen;
        this.loadingText = loadingText;
        this.networkBanner = networkBanner;
        this.progressBar = progressBar;
        this.retryButton = retryButton;
        this.toolbar = toolbar;
        this.toolbarImage = toolbarImage;
        this.toolbarCollapsing = toolbarCollapsing;
    }

}
