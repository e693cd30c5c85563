/*
 * Maps each named view animation to its XML animation resource id, so callers can pass a type and
 * load the animation through animationResId.
 */
package sollatix.com.ratinglibraryexample.util

import sollatix.com.planningcards.R

enum class AnimationType(val animationResId: Int) {
    FADE_IN(R.anim.fadein),
    FADE_OUT(R.anim.fadeout),
    IN_FROM_LEFT(R.anim.in_from_left),
    IN_FROM_LEFT_FAST(R.anim.in_from_left_fast),
    IN_FROM_RIGHT(R.anim.in_from_right),
    IN_FROM_RIGHT_FAST(R.anim.in_from_right_fast),
    OUT_TO_LEFT(R.anim.out_to_left),
    OUT_TO_LEFT_FAST(R.anim.out_to_left_fast),
    OUT_TO_RIGHT(R.anim.out_to_right),
    OUT_TO_RIGHT_FAST(R.anim.out_to_right_fast)
}
