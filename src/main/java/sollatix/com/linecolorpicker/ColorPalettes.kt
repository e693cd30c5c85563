package sollatix.com.linecolorpicker

/** Palettes a LineColorPicker shows when its layout gives no colours. */
enum class ColorPalettes(private val palette: IntArray) {
    DEFAULT(intArrayOf(
        0xFFE53935.toInt(), 0xFFFB8C00.toInt(), 0xFFFDD835.toInt(), 0xFF43A047.toInt(),
        0xFF00897B.toInt(), 0xFF1E88E5.toInt(), 0xFF8E24AA.toInt(), 0xFF546E7A.toInt()
    ));

    fun colors(): IntArray = palette.copyOf()
}
