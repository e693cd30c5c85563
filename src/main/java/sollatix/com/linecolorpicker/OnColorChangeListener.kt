package sollatix.com.linecolorpicker

/**
 * Interface definition for a callback to be invoked when a color is selected.
 */
interface OnColorChangeListener {
    /**
     * Called when a color is selected on a LineColorPicker.
     *
     * @param color The color value in ARGB
     */
    fun onColorChanged(color: Int)
}
