/*
 * Base of the about screen's binding. The subclass AboutUsActivityBindingImpl looks each view up
 * by its id once and passes the views to the protected constructor. The constructor stores each
 * view in a final field, so callers can read it without another lookup. No variables are declared,
 * so the fields never change after construction.
 */
package sollatix.com.planningcards.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds sixteen view references of activity_about_us, filled by AboutUsActivityBindingImpl.
 */
public abstract class AboutUsActivityBinding extends ViewDataBinding {
    @NonNull
    public final TextView aboutElseText;
    @NonNull
    public final TextView aboutElseTitle;
    @NonNull
    public final TextView aboutEveElseComment;
    @NonNull
    public final TextView aboutEveElseIntro;
    @NonNull
    public final TextView aboutEveElseIntro2;
    @NonNull
    public final TextView aboutEveElseText;
    @NonNull
    public final TextView aboutEveElseTitle;
    @NonNull
    public final TextView aboutEveElseTitle2;
    @NonNull
    public final TextView aboutEveText;
    @NonNull
    public final TextView aboutEveTitle;
    @NonNull
    public final ImageView aboutImageDaniel;
    @NonNull
    public final ImageView aboutImageLogo;
    @NonNull
    public final ImageView aboutImageNanc;
    @NonNull
    public final TextView aboutUsConclusion;
    @NonNull
    public final TextView aboutUsMoreText;
    @NonNull
    public final TextView aboutUsMoreTitle;

    /**
     * Parameters follow the fields' alphabetical order, not the slot order of the subclass's id
     * map. The subclass must cast and pass its slots in exactly this sequence, because most
     * parameters share the type TextView and a swap would still compile.
     */
    protected AboutUsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView aboutElseText, TextView aboutElseTitle, TextView aboutEveElseComment
        , TextView aboutEveElseIntro, TextView aboutEveElseIntro2, TextView aboutEveElseText
        , TextView aboutEveElseTitle, TextView aboutEveElseTitle2, TextView aboutEveText
        , TextView aboutEveTitle, ImageView aboutImageDaniel, ImageView aboutImageLogo
        , ImageView aboutImageNanc, TextView aboutUsConclusion, TextView aboutUsMoreText
        , TextView aboutUsMoreTitle) {
        // The local field count goes to ViewDataBinding unchanged; the subclass passes 0, as the
        // layout observes nothing.
        super(_bindingComponent, _root, _localFieldCount);
        this.aboutElseText = aboutElseText;
        this.aboutElseTitle = aboutElseTitle;
        this.aboutEveElseComment = aboutEveElseComment;
        this.aboutEveElseIntro = aboutEveElseIntro;
        this.aboutEveElseIntro2 = aboutEveElseIntro2;
        this.aboutEveElseText = aboutEveElseText;
        this.aboutEveElseTitle = aboutEveElseTitle;
        this.aboutEveElseTitle2 = aboutEveElseTitle2;
        this.aboutEveText = aboutEveText;
        this.aboutEveTitle = aboutEveTitle;
        this.aboutImageDaniel = aboutImageDaniel;
        this.aboutImageLogo = aboutImageLogo;
        this.aboutImageNanc = aboutImageNanc;
        this.aboutUsConclusion = aboutUsConclusion;
        this.aboutUsMoreText = aboutUsMoreText;
        this.aboutUsMoreTitle = aboutUsMoreTitle;
    }

}
