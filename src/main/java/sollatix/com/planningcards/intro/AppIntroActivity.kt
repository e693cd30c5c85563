/*
 * Builds a four-slide introduction on the AppIntroEveAndElse base, with fade animation, a parallax
 * page transformer and restyled navigation buttons. onCreate adds the slides, configures the pager
 * and wires the skip and done buttons. A page-change listener then toggles button visibility by
 * page index. Both skip and done go through finishIntro, which records in AppPrefs that the intro
 * was shown and closes the activity. The slide dismiss callback is implemented but takes no
 * action.
 */
package sollatix.com.planningcards.intro

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.github.paolorotolo.appintro.AppIntroEveAndElse
import sollatix.com.planningcards.R
import sollatix.com.planningcards.intro.parallax.ParallaxPageTransformer
import sollatix.com.planningcards.util.AppPrefs

class AppIntroActivity : AppIntroEveAndElse(), IntroSlideFragment.DismissListener {

    /**
     * Kept as a field so its parallaxFactor can be set before the transformer is handed to the
     * pager.
     */
    private val parallaxTransformer = ParallaxPageTransformer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Slide order fixes the page indices in onPageSelected: welcome is 0, variants 1, settings
        // 2, baseline 3, so reordering or adding slides means updating that when block too.
        addSlide(IntroSlideFragment.newInstance(R.layout.introduction_slide_base, R.string.title_introduction_welcome, R.string.label_summary_introduction_welcome, R.drawable.intro_background_green, R.drawable.intro_welcome))
        addSlide(IntroSlideFragment.newInstance(R.layout.introduction_slide_base, R.string.title_introduction_variants, R.string.label_summary_introduction_variants, R.drawable.intro_background_blue, R.drawable.intro_cards))
        addSlide(IntroSlideFragment.newInstance(R.layout.introduction_slide_base, R.string.title_introduction_settings, R.string.label_summary_introduction_settings, R.drawable.intro_background_grey, R.drawable.intro_tap))
        addSlide(IntroSlideFragment.newInstance(R.layout.introduction_slide_base, R.string.title_introduction_baseline, R.string.label_summary_introduction_baseline, R.drawable.intro_background_purple, R.drawable.intro_baseline))

        setFadeAnimation()

        setSeparatorColor(ContextCompat.getColor(this, android.R.color.transparent))
        showSkipButton(true)

        parallaxTransformer.parallaxFactor = 0.25f

        // The factor is set first, so the pager receives the transformer already configured.
        setCustomTransformer(parallaxTransformer)

        // Back is hidden here and again on every handled page below, so the user moves forward
        // with next or leaves with skip or done.
        backButton.visibility = View.INVISIBLE
        nextButton.visibility = View.VISIBLE
        nextButton.setBackgroundResource(R.drawable.drawable_introduction_btn)
        skipButton.setBackgroundResource(R.drawable.drawable_introduction_btn)
        doneButton.setBackgroundResource(R.drawable.drawable_introduction_btn)

        (skipButton as Button).setTextColor(ContextCompat.getColor(this, R.color.intro_skip_btn_color))
        (nextButton as Button).setTextColor(ContextCompat.getColor(this, R.color.textColor))
        (doneButton as Button).setTextColor(ContextCompat.getColor(this, R.color.textColor))

        // The handlers sit in the companion object and take the activity explicitly, which is why
        // this is passed into each lambda.
        doneButton.setOnClickListener { view -> onDoneClicked(this, view) }
        skipButton.setOnClickListener { view -> onSkipClicked(this, view) }

        // onPageSelected fires only on a page change, so the first page keeps the visibility set
        // above in onCreate.
        pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                // There is no else branch, so an index above 3 leaves the button visibility
                // unchanged.
                when (position) {
                    // Pages 0 to 2 keep skip and next available.
                    0, 1, 2 -> {
                        backButton.visibility = View.INVISIBLE
                        skipButton.visibility = View.VISIBLE
                        nextButton.visibility = View.VISIBLE
                    }

                    // On the last slide next is hidden and the done button is relabelled with the
                    // finish text, while skip stays visible.
                    3 -> {
                        backButton.visibility = View.INVISIBLE
                        nextButton.visibility = View.INVISIBLE
                        skipButton.visibility = View.VISIBLE

                        setDoneText(getText(R.string.btn_label_introduction_finish))
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

    }

    /**
     * A slide button's dismissal does nothing here; only skip and done end the intro.
     */
    override fun onDismiss() {
        //noop
    }

    /**
     * Called when the skip or done button was clicked
     */
    fun finishIntro() {
        // Remember setup shown
        AppPrefs.setAppIntro(this, 1)

        // The value 1 is stored before finish, so the intro counts as shown whichever button ended
        // it.
        finish()
    }

    companion object {

        /**
         * Called when the skip button was clicked
         *
         * @param clickedView The view which was clicked
         */
        private fun onSkipClicked(activity: AppIntroActivity, clickedView: View) {
            //finish the introduction
            activity.finishIntro()
        }

        /**
         * Called when the done button was clicked
         *
         * @param clickedView The view which was clicked
         */
        private fun onDoneClicked(activity: AppIntroActivity, clickedView: View) {
            //finish the introduction
            activity.finishIntro()
        }
    }

}
