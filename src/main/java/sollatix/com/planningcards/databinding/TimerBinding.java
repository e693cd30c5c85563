/*
 * Holds final, non-null references to the timer screen's views. These are the hour, minute and
 * second number pickers with their labels, the start and reset control buttons, the back button,
 * the animation widget, the toolbar and several container layouts. A subclass finds these views
 * and passes them through the protected constructor, and each is assigned once.
 */
package sollatix.com.planningcards.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TimerBinding extends ViewDataBinding {
    /**
     * TimerBindingImpl fills this field from slot 15, and buttonStartTimer from slot 14.
     */
    @NonNull
    public final sollatix.com.planningcards.timer.widget.TimerControlButton buttonResetTimer;
    @NonNull
    public final sollatix.com.planningcards.timer.widget.TimerControlButton buttonStartTimer;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout contentTimeSelection;
    /**
     * A custom view group from the timer widget package, taken from slot 4.
     */
    @NonNull
    public final sollatix.com.planningcards.timer.widget.TimerAnimationViewGroup contentTimerAnimationWidget;
    @NonNull
    public final android.widget.Button contentTimerBackButton;
    @NonNull
    public final android.widget.TextView contentTimerLabel;
    /**
     * Filled from slot 2, not the root; the root CoordinatorLayout is held only by
     * TimerBindingImpl.
     */
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout fragmentContainer;
    /**
     * Filled from slot 7, and textView2 from slot 11. The plain names come from the layout ids
     * R.id.textView and R.id.textView2.
     */
    @NonNull
    public final android.widget.TextView textView;
    @NonNull
    public final android.widget.TextView textView2;
    /**
     * The three pickers take slots 8, 10 and 12 in TimerBindingImpl, which is also their order in
     * the id table.
     */
    @NonNull
    public final sollatix.com.planningcards.timer.widget.MaterialNumberPicker timerNumberPickerHour;
    @NonNull
    public final sollatix.com.planningcards.timer.widget.MaterialNumberPicker timerNumberPickerMin;
    @NonNull
    public final android.widget.TextView timerNumberPickerMinLabel;
    @NonNull
    public final sollatix.com.planningcards.timer.widget.MaterialNumberPicker timerNumberPickerSec;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;

    /**
     * Subclasses must supply the fifteen views in this parameter order. Swapping two views of the
     * same type would compile but wire the wrong view to a field.
     */
    protected TimerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , sollatix.com.planningcards.timer.widget.TimerControlButton buttonResetTimer
        , sollatix.com.planningcards.timer.widget.TimerControlButton buttonStartTimer
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout
        , androidx.constraintlayout.widget.ConstraintLayout contentTimeSelection
        , sollatix.com.planningcards.timer.widget.TimerAnimationViewGroup contentTimerAnimationWidget
        , android.widget.Button contentTimerBackButton
        , android.widget.TextView contentTimerLabel
        , androidx.constraintlayout.widget.ConstraintLayout fragmentContainer
        , android.widget.TextView textView
        , android.widget.TextView textView2
        , sollatix.com.planningcards.timer.widget.MaterialNumberPicker timerNumberPickerHour
        , sollatix.com.planningcards.timer.widget.MaterialNumberPicker timerNumberPickerMin
        , android.widget.TextView timerNumberPickerMinLabel
        , sollatix.com.planningcards.timer.widget.MaterialNumberPicker timerNumberPickerSec
        , androidx.appcompat.widget.Toolbar toolbar
    ) {
        // The superclass must be constructed before these final fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.buttonResetTimer = buttonResetTimer;
        this.buttonStartTimer = buttonStartTimer;
        this.constraintLayout = constraintLayout;
        this.contentTimeSelection = contentTimeSelection;
        this.contentTimerAnimationWidget = contentTimerAnimationWidget;
        this.contentTimerBackButton = contentTimerBackButton;
        this.contentTimerLabel = contentTimerLabel;
        this.fragmentContainer = fragmentContainer;
        this.textView = textView;
        this.textView2 = textView2;
        this.timerNumberPickerHour = timerNumberPickerHour;
        this.timerNumberPickerMin = timerNumberPickerMin;
        this.timerNumberPickerMinLabel = timerNumberPickerMinLabel;
        this.timerNumberPickerSec = timerNumberPickerSec;
        this.toolbar = toolbar;
    }

}
