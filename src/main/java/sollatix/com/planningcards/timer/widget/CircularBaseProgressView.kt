/*
 * Draws a circular progress ring as a full background oval plus an arc whose sweep is progress as
 * a share of progressMax. init reads the CircularProgressBar styleable and builds the two stroke
 * paints once. onMeasure forces a square and insets the ring rectangle, onSizeChanged attaches the
 * optional gradient shader, and onDraw reads the shared progress, progressMax and paints. The
 * setters update these fields and request a redraw or a relayout.
 */
package sollatix.com.planningcards.timer.widget

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import sollatix.com.planningcards.R

open class CircularBaseProgressView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val tag = CircularBaseProgressView::class.java.simpleName

    internal var progressMax = 100.0f
    private var strokeWidth = resources.getDimension(R.dimen.default_stroke_width)
    private var backgroundStrokeWidth = resources.getDimension(R.dimen.default_background_stroke_width)
    private var clockwise = true
    /**
     * On a Canvas, 0 degrees is three o'clock and angles grow clockwise, so 270 starts the arc at
     * the top.
     */
    private var startAngle = 270.0f
    private var color = Color.BLACK
    /**
     * 0 is fully transparent, so no background ring shows unless a color is set.
     */
    private var backgroundColor = 0

    private var useGradient = false

    private var gradient: LinearGradient? = null
    private var gradientStartColor: Int = Color.BLUE
    private var gradientCenterColor: Int = Color.BLUE
    private var gradientEndColor: Int = Color.CYAN

    private var progressRect: RectF? = RectF()
    private var backgroundPaint: Paint? = null
    private var progressPaint: Paint? = null
    internal var progress = 0.0f
    internal var progressChangeListener: ProgressListener? = null

    interface ProgressListener {
        fun onProgressChanged(progress: Float)
    }

    init {
        // Each read falls back to the field's current value.
        val attributes: TypedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.CircularProgressBar, 0, 0)

        try {
            this.progress = attributes.getFloat(R.styleable.CircularProgressBar_ringValue, progress)
            this.progressMax = attributes.getFloat(R.styleable.CircularProgressBar_ringMaxProgress, progressMax)
            this.clockwise = attributes.getBoolean(R.styleable.CircularProgressBar_ringTurnsClockwise, clockwise)
            this.strokeWidth = attributes.getDimension(R.styleable.CircularProgressBar_ringStrokeWidth, strokeWidth)
            this.backgroundStrokeWidth = attributes.getDimension(R.styleable.CircularProgressBar_ringBackgroundWidth, backgroundStrokeWidth)
            this.color = attributes.getInt(R.styleable.CircularProgressBar_ringProgressColor, color)
            this.backgroundColor = attributes.getInt(R.styleable.CircularProgressBar_ringBackgroundColor, backgroundColor)
            this.useGradient = attributes.getBoolean(R.styleable.CircularProgressBar_ringWithGradient, useGradient)
            // The gradient colors fall back to the progress color, which has already been read
            // from the attributes by this point.
            this.gradientStartColor = attributes.getColor(R.styleable.CircularProgressBar_ringGradientStartColor, color)
            this.gradientCenterColor = attributes.getColor(R.styleable.CircularProgressBar_ringGradientCenterColor, color)
            this.gradientEndColor = attributes.getColor(R.styleable.CircularProgressBar_ringGradientEndColor, color)

        } finally {
            attributes.recycle()
        }

        // background drawing configuration
        backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        backgroundPaint?.color = backgroundColor
        backgroundPaint?.style = Paint.Style.STROKE
        backgroundPaint?.strokeWidth = backgroundStrokeWidth

        // progress drawing configuration
        progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        progressPaint?.style = Paint.Style.STROKE
        progressPaint?.strokeWidth = strokeWidth
        progressPaint?.strokeCap = Paint.Cap.ROUND

        // With a gradient the paint color is left alone; the shader set in onSizeChanged decides
        // the arc's color.
        if (!useGradient) {
            progressPaint?.color = color
        }
    }

    private fun refreshView() {
        requestLayout()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        progressRect?.let { progressRect ->
            backgroundPaint?.let {
                canvas.drawOval(progressRect, it)
            }
            val progressAngle = if (clockwise) 360 else -360
            // Worked example: progress 25 with a max of 100 gives 360 * 25 / 100 = 90, a quarter
            // ring from the top to the right. Counter-clockwise gives -90.
            val angle = progressAngle * (progress * 100 / progressMax) / 100
            progressPaint?.let {
                canvas.drawArc(progressRect, startAngle, angle, false, it)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultWidth = View.getDefaultSize(
                suggestedMinimumWidth, widthMeasureSpec
        )
        val defaultHeight = View.getDefaultSize(
                suggestedMinimumHeight, heightMeasureSpec
        )

        // Takes the smaller side so the ring is always drawn in a square.
        val dimension = Math.min(defaultWidth, defaultHeight)
        setMeasuredDimension(dimension, dimension)

        // Insets by half the wider of the two strokes so neither stroke is clipped at the edges.
        val stroke = if (strokeWidth > backgroundStrokeWidth) strokeWidth else backgroundStrokeWidth

        // For example, a 200 px square with a 10 px stroke gives a rectangle from 5 to 195 on both
        // axes.
        progressRect!!.set((0 + stroke / 2), (0 + stroke / 2), (dimension - stroke / 2), (dimension - stroke / 2))
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Rebuilt on every size change because the gradient endpoints depend on the measured size.
        // Nothing happens here when gradients are off.
        if (useGradient) {
            val colors = intArrayOf(gradientStartColor, gradientCenterColor, gradientEndColor)
            val positions = floatArrayOf(0.0f, 0.575f, 1.0f)
            // The gradient runs from (w/3, h/4) to (w/4, h/2) with the center color at 57.5%.
            // CLAMP extends the end colors beyond that short line.
            gradient = LinearGradient(measuredWidth / 3f, measuredHeight / 4f, measuredWidth / 4f, measuredHeight / 2f, colors, positions, Shader.TileMode.CLAMP)
            progressPaint?.let {
                it.shader = gradient
                invalidate()
            }
        }
    }

    /**
     * Colors the background ring instead of the View's own background, because super is never
     * called.
     */
    override fun setBackgroundColor(backgroundColor: Int) {
        this.backgroundColor = backgroundColor
        backgroundPaint?.let {
            it.color = backgroundColor
        }
        refreshView()
    }

    fun setColor(color: Int) {
        this.color = color
        progressPaint!!.color = color
        refreshView()
    }

    /**
     * Clamps only the upper end. Negative values pass through and draw an arc in the opposite
     * direction.
     */
    open fun setProgress(progress: Float) {
        this.progress = if (progress <= progressMax) progress else progressMax
        progressChangeListener?.onProgressChanged(progress)
        invalidate()
    }

    /**
     * Negative values fall back to 100, so -5 becomes 100; zero is kept. refreshView also requests
     * a new layout.
     */
    open fun setProgressMax(progress: Float) {
        this.progressMax = if (progress >= 0) progress else 100.0f
        refreshView()
    }
}
