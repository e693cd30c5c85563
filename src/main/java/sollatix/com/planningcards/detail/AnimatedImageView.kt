/*
 * An ImageView that plays an animation chosen in layout XML, with a duration also set there.
 */
package sollatix.com.planningcards.detail

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnimationUtils
import android.widget.ImageView
import sollatix.com.planningcards.R

@SuppressLint("AppCompatCustomView")
class AnimatedImageView (private val context: Context, attrs: AttributeSet) : ImageView(context, attrs) {
    private val simpleName = AnimatedImageView::class.java.simpleName
    private var animationResId = R.anim.animation_card_background
    private var durationMs : Int = 300

    /**
     * The XML attributes replace the field defaults; a view without them gets the floating
     * animation at 2000 ms.
     */
    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.AnimatedImageView)
        animationResId = array.getResourceId(R.styleable.AnimatedImageView_aiv_animation, R.anim.animation_floating)
        durationMs = array.getInt(R.styleable.AnimatedImageView_aiv_duration, 2000)
        array.recycle()
    }
    fun playAnimation() {
        // A fresh Animation is loaded on each call, so setting its duration here never changes
        // another view's animation.
        val animation = AnimationUtils.loadAnimation(this.context, animationResId)
        animation.duration = durationMs.toLong()
        animation.start()
        this.startAnimation(animation)
    }
}
