package app.table.model

import android.graphics.Color

/**
 * Colours of the licence table: the title cells take the accent colour, the other cells the
 * background colour. The style resource, when not 0, is the theme the table is shown in.
 */
class ThemeStyle {
    var theme = 0
        private set
    var titleBackgroundColor = Color.TRANSPARENT
        private set
    var cellBackgroundColor = Color.TRANSPARENT
        private set
    val titleTextColor = Color.BLACK
    val cellTextColor = Color.BLACK
    val transparentBackground: Boolean? = false

    fun setStyleRes(styleRes: Int): ThemeStyle = apply { theme = styleRes }

    fun setBackgroundColor(color: Int): ThemeStyle = apply { cellBackgroundColor = color }

    fun setAccentColor(color: Int): ThemeStyle = apply { titleBackgroundColor = color }
}
