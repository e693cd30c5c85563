/*
 * Holds final references to the timer progress layout's views: two progress views from the timer
 * widget package, two label TextViews and the root ConstraintLayout. A subclass passes them in
 * once through the protected constructor.
 */
package sollatix.com.planningcards.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TimerProgressBinding extends ViewDataBinding {
    @NonNull
    public final sollatix.com.planningcards.timer.widget.CircularAnimationProgressView circularProgressBar;
    /**
     * Unlike the other base bindings, the root is a public field here; TimerProgressBindingImpl
     * fills it from slot 0.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    public final android.widget.TextView timerContinueLabel;
    @NonNull
    public final android.widget.TextView timerContinueTimeLabel;
    @NonNull
    public final sollatix.com.planningcards.timer.widget.TimerServiceProgressView timerProgressview;

    /**
     * Subclasses must pass the views in this parameter order. _localFieldCount sets how many
     * observable fields ViewDataBinding tracks.
     */
    protected TimerProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , sollatix.com.planningcards.timer.widget.CircularAnimationProgressView circularProgressBar
        , androidx.constraintlayout.widget.ConstraintLayout rootLayout
        , android.widget.TextView timerContinueLabel
        , android.widget.TextView timerContinueTimeLabel
        , sollatix.com.planningcards.timer.widget.TimerServiceProgressView timerProgressview
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.circularProgressBar = circularProgressBar;
        this.rootLayout = rootLayout;
        this.timerContinueLabel = timerContinueLabel;
        this.timerContinueTimeLabel = timerContinueTimeLabel;
        this.timerProgressview = timerProgressview;
    }

}
