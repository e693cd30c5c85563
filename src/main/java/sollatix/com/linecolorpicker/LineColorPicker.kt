/*
 * Draws one equal cell per color in a single row or column and keeps one selected color, which is
 * drawn full size while the other cells are inset. The constructor reads the orientation, a
 * color-array resource and a start position from XML attributes. onSizeChanged then stores the
 * view size, and updateCellSize divides the length along the orientation by the number of colors.
 * Touch moves and releases are mapped back to a color by colorAt and passed to setSelectedColor,
 * which redraws and notifies the listener only when the selection actually changes. Colors are
 * matched by value, so equal values in the array highlight together and share one selection.
 */
package sollatix.com.linecolorpicker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * LineColorPicker is a simple color picker that
 * shows up a colors array in a single row or column
 * and notify the color selection to a
 * listener.
 * <p>
 * The array of colors, and the orientation can be defined using the listed XML attributes
 * <ul>
 * <li>colors: An integer array of colors</li>
 * <li>orientation: The orientation of the row of colors</li>
 * <li>selectedPosition: Defines a default selected color</li>
 * </ul>
 */
class LineColorPicker: View {

    private val tag = LineColorPicker::class.java.simpleName

    /**
     * These are the values expected from the orientation attribute; 0 is also the fallback when
     * the attribute is absent.
     */
    private val HORIZONTAL: Int = 0
    private val VERTICAL: Int = 1

    private var colors: IntArray = ColorPalettes.DEFAULT.colors()
    private var paint: Paint
    private var rect: Rect
    /**
     * The selection starts as index 3 of the default palette, so that palette must hold at least
     * four colors. It is not drawn as selected until hasSelection becomes true.
     */
    private var selectedColor: Int = colors[3]
    private var orientation: Int = HORIZONTAL
    /**
     * Set on press and cleared on cancel or outside; a release calls performClick only while it is
     * true.
     */
    private var pressed: Boolean = false
    private var listener: OnColorChangeListener? = null
    private var viewWidth: Int = 0
    private var viewHeight: Int = 0
    private var cellSize: Int = 0
    /**
     * Controls only whether the selected cell is highlighted; selectedColor keeps its value even
     * when this is false.
     */
    private var hasSelection: Boolean = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paint = Paint()
        rect = Rect()
        paint.style = Paint.Style.FILL
        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.LineColorPicker, 0, 0)
        orientation = array.getInteger(R.styleable.LineColorPicker_orientation, HORIZONTAL)
        val colorsId = array.getResourceId(R.styleable.LineColorPicker_colors, -1)
        // getResourceId returns the -1 default when the attribute is missing, so only a real array
        // resource replaces the palette.
        if (colorsId > 0) {
            val colors: IntArray = context.resources.getIntArray(colorsId)
            setColors(colors)
        }
        // The position is bound-checked against the field colors after any XML array has been
        // applied. Selecting here cannot reach a listener, because none can be registered before
        // the constructor returns.
        val position: Int = array.getInteger(R.styleable.LineColorPicker_selectedPosition, -1)
        if (position != -1 && position < colors.size) {
            setSelectedColorPosition(position)
        }
        array.recycle()
        // The view has no size yet, so cellSize stays 0 until onSizeChanged runs.
        updateCellSize()
    }

    /**
     * Rounds the length per color. For example, a width of 1000 with 7 colors gives 143, and 7
     * cells of 143 cover 1001 px, so the last cell is clipped by one pixel.
     */
    private fun updateCellSize(): Int {
        if (orientation == HORIZONTAL) {
            cellSize = Math.round(1f * viewWidth / colors.size)
        } else {
            cellSize = Math.round(1f * viewHeight / colors.size)
        }
        return cellSize
    }

    fun getColors(): IntArray = colors

    fun getHORIZONTAL(): Int = HORIZONTAL

    fun getVERTICAL(): Int = VERTICAL

    /**
     * Set the array of colors shown by this ColorPicker
     *
     * @param colors Array of color values
     */
    fun setColors(colors: IntArray) {
        this.colors = colors
        // If the old selection is not in the new array, it falls back to the first color without
        // notifying the listener. An empty array throws here.
        if (!containsColor(colors, selectedColor)) {
            selectedColor = colors[0]
        }
        updateCellSize()
        invalidate()
    }

    private fun containsColor(colors: IntArray, c: Int): Boolean {
        for (color in colors) {
            if (color == c) {
                return true
            }
        }
        return false
    }

    /**
     * Set a default selected color
     *
     * @param color A color from the defined array
     */
    fun setSelectedColor(color: Int) {
        // Colors outside the current array are ignored without any callback.
        if (!containsColor(colors, color)) {
            return
        }
        // Re-selecting the same color while it is already highlighted does nothing, so moving
        // within one cell fires no repeated callbacks. With hasSelection false, even the current
        // color notifies.
        if (!hasSelection || selectedColor != color) {
            selectedColor = color
            hasSelection = true
            invalidate()
            notifyColorChanged(color)
        }
    }

    /**
     * Only flips the highlight flag, with no redraw or callback; the change shows on the next
     * draw.
     */
    fun setColorSelected(selected: Boolean) {
        hasSelection = selected
    }

    fun setSelectedColorPosition(position: Int) {
        // The position must be a valid index into colors, or the array access throws.
        setSelectedColor(colors[position])
    }

    /**
     * Register a callback to be invoked when a color is selected
     *
     * @param listener Callback method to be called by the LineColorPicker instance
     */
    fun setOnColorChangeListener(listener: OnColorChangeListener) {
        this.listener = listener
    }

    /**
     * Cells are stacked from the top, each cellSize tall. Unselected cells are inset 8% of the
     * width on both sides; for a width of 100 they span x 8 to 92, and the selected cell spans 0
     * to 100.
     */
    private fun drawVertical(canvas: Canvas?) {
        rect.left = 0
        rect.top = 0
        rect.bottom = 0
        if (canvas != null) {
            rect.right = canvas.width
            val inset: Int = Math.round(canvas.width * 0.08f)
            for (i in colors.indices) {
                paint.setColor(colors[i])
                rect.top = rect.bottom
                rect.bottom = rect.top + cellSize
                if (hasSelection && colors[i] == selectedColor) {
                    rect.left = 0
                    rect.right = canvas.width
                } else {
                    rect.left = inset
                    rect.right = canvas.width - inset
                }
                canvas.drawRect(rect, paint)
            }
        }
    }

    /**
     * Cells run from the left, each cellSize wide. The vertical inset is 2% of the width, not the
     * height; for a width of 500 and a height of 60, unselected cells span y 10 to 50.
     */
    private fun drawHorizontal(canvas: Canvas?) {
        rect.left = 0
        rect.top = 0
        rect.right = 0
        if (canvas != null) {
            val inset: Int = Math.round(canvas.width * 0.02f)
            rect.bottom = canvas.height
            for (i in colors.indices) {
                paint.setColor(colors[i])
                rect.left = rect.right
                rect.right = rect.left + cellSize
                if (hasSelection && colors[i] == selectedColor) {
                    rect.top = 0
                    rect.bottom = canvas.height
                } else {
                    rect.top = inset
                    rect.bottom = canvas.height - inset
                }
                canvas.drawRect(rect, paint)
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (orientation == HORIZONTAL) {
            drawHorizontal(canvas)
        } else {
            drawVertical(canvas)
        }
    }

    /**
     * The size is stored before updateCellSize so the new cell length is ready for the redraw that
     * follows a size change.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewWidth = w
        viewHeight = h
        updateCellSize()
        super.onSizeChanged(w, h, oldw, oldh)
    }

    /**
     * Returning true on every event keeps the move and release events of the gesture coming. A
     * press alone selects nothing.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.getAction()) {
            MotionEvent.ACTION_DOWN -> {
                pressed = true
            }
            MotionEvent.ACTION_MOVE -> {
                setSelectedColor(colorAt(event.getX(), event.getY()))
            }
            MotionEvent.ACTION_UP -> {
                setSelectedColor(colorAt(event.getX(), event.getY()))
                if (pressed) {
                    performClick()
                }
            }
            MotionEvent.ACTION_OUTSIDE -> {
                pressed = false
            }
            MotionEvent.ACTION_CANCEL -> {
                pressed = false
            }
            else -> {
            }
        }
        return true
    }

    /**
     * Only the coordinate along the orientation is checked, and each cell's range includes both
     * ends, so a boundary point belongs to the earlier cell. With cellSize 143, x 300 falls in
     * 286..429 and yields the third color. Points beyond every cell return the current selection,
     * which setSelectedColor treats as no change once something is selected.
     */
    private fun colorAt(x: Float, y: Float): Int {
        if (orientation == HORIZONTAL) {
            var init: Int = 0
            for (color in colors) {
                val end: Int = init + cellSize
                if (init <= x && end >= x) {
                    return color
                }
                init += cellSize
            }
        } else {
            var init: Int = 0
            for (color in colors) {
                val end: Int = init + cellSize
                if (y >= init && y <= end) {
                    return color
                }
                init += cellSize
            }
        }
        return selectedColor
    }

    private fun notifyColorChanged(color: Int) {
        listener?.onColorChanged(color)
    }
}
