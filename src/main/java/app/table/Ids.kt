package app.table

import sollatix.com.planningcards.R

/** The row layout of the licence table. */
object LayoutRes {
    val tableRow = R.layout.table_row
}

/** The cells of a table row. */
object ViewIds {
    val titleText = R.id.table_row_title
    val middleText = R.id.table_row_middle
    val endText = R.id.table_row_end
}
