package sollatix.com.ratinglibraryexample.util

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewAnimator

class ViewAnimations {
    companion object {
        private val TAG = ViewAnimations::class.java.simpleName

        /**
         * Applies the given animation to the given ViewAnimator (can be ViewFlipper, for example)
         * to set that animation for when it takes in a new view or outputs an old.
         *
         * @param context context used to load the animation
         * @param animator the ViewAnimator to apply the animation to
         * @param whichAnimation true for the in animation, false for the out animation
         * @param animationType the animation to apply
         */
        fun applyInOutAnimation(context: Context,
                                animator: ViewAnimator?,
                                whichAnimation: Boolean,
                                animationType: AnimationType) {
            // Sets only one of the two animations per call, so set both with two calls. With a
            // null animator the animation is not even loaded.
            if (whichAnimation) {
                animator?.inAnimation = AnimationUtils.loadAnimation(context, animationType.animationResId)
            } else {
                animator?.outAnimation = AnimationUtils.loadAnimation(context, animationType.animationResId)
            }
        }

        /**
         * Plays the given animation on any View
         * @param context context used to load the animation
         * @param view the View to animate
         * @param animationType the animation to play
         */
        fun playAnimation(context: Context, view: View?, animationType: AnimationType) {
            // A null view is ignored and nothing is loaded; otherwise each call loads a new
            // Animation instance.
            view?.startAnimation(AnimationUtils.loadAnimation(context, animationType.animationResId))
        }
    }
}
