/*
 * Shows one introduction slide whose layout, title, summary text, background image and center
 * image all come from resource ids. newInstance stores the five ids in the fragment's argument
 * Bundle, and onCreate copies them into fields. onCreateView then inflates the layout, sets both
 * texts and loads both images with Glide using a cross-fade. If the layout has a button, its click
 * notifies the optional dismiss listener, which onDetach clears.
 */
package sollatix.com.planningcards.intro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import sollatix.com.planningcards.R

class IntroSlideFragment : Fragment() {

    /**
     * Each id stays 0 until onCreate finds the layout key in the arguments.
     */
    private var layoutRes: Int = 0
    private var titleRes: Int = 0
    private var introRes: Int = 0
    private var bgRes: Int = 0
    private var centerRes: Int = 0

    /**
     * Nullable so the button click can check it and onDetach can drop it.
     */
    private var dismissListener: DismissListener? = null

    interface DismissListener {
        fun onDismiss()
    }

    companion object {

        private val KEY_LAYOUT_RES = "layout_resource"
        private val KEY_TITLE_RES = "title_text_resource"
        private val KEY_INTRO_RES = "intro_text_resource"
        private val KEY_BG_RES = "bg_resource"
        private val KEY_CENTER_RES = "center_resource"

        /**
         * The ids go into the arguments Bundle rather than fields because the framework restores
         * arguments when it recreates a fragment, while fields start again at 0.
         */
        fun newInstance(layoutResId: Int, titleResId: Int, introResId: Int, bgResource: Int, centerResource: Int): IntroSlideFragment {
            val fragment = IntroSlideFragment()

            val arguments = Bundle()
            arguments.putInt(KEY_LAYOUT_RES, layoutResId)
            arguments.putInt(KEY_TITLE_RES, titleResId)
            arguments.putInt(KEY_INTRO_RES, introResId)
            arguments.putInt(KEY_BG_RES, bgResource)
            arguments.putInt(KEY_CENTER_RES, centerResource)

            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments

        if (args != null) {
            // Only the layout key is tested; the other four are read with it, since newInstance
            // writes all five together, and a missing one would read as 0.
            if (args.containsKey(KEY_LAYOUT_RES)) {
                layoutRes = args.getInt(KEY_LAYOUT_RES)
                titleRes = args.getInt(KEY_TITLE_RES)
                introRes = args.getInt(KEY_INTRO_RES)
                bgRes = args.getInt(KEY_BG_RES)
                centerRes = args.getInt(KEY_CENTER_RES)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        val fragmentView = inflater.inflate(layoutRes, container, false)
        val background = fragmentView.findViewById<ImageView>(R.id.image)
        val center = fragmentView.findViewById<ImageView>(R.id.intro_image)

        // title and description are used without null checks, so the layout must contain both ids.
        val title = fragmentView.findViewById<TextView>(R.id.title)
        title.setText(titleRes)

        val intro = fragmentView.findViewById<TextView>(R.id.description)
        intro.setText(introRes)

        // context is null when the fragment is not attached; the texts are still set but neither
        // image is loaded.
        val context = context
        if (context != null) {
            Glide.with(context)
                    .load(bgRes)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(background)
            // centerInside scales the center image to fit inside its view without cropping.
            Glide.with(context)
                    .load(centerRes)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions().centerInside())
                    .into(center)
        }

        // The button is optional: with no R.id.button in the layout, the ?. call leaves nothing
        // wired.
        val buttonFinish = fragmentView.findViewById<Button>(R.id.button)

        buttonFinish?.setOnClickListener { view -> onButtonClick(view) }

        return fragmentView
    }

    /**
     * Called when the button on the view was clicked
     *
     * @param view The clicked view
     */
    private fun onButtonClick(view: View) {

        //notify the listener about the dismissal
        if (dismissListener != null) {
            dismissListener?.onDismiss()
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the listener on detach releases the host reference, so a later click on the
        // detached view notifies nobody.
        if (dismissListener != null) {
            dismissListener = null
        }
    }
}
