package sollatix.com.planningcards.guide.categories

import sollatix.com.planningcards.R

/**
 * Get styles for each guide category
 *
 * Current supported values are icons for group views and colors for chapter content views
 */
class GuideCategoryStyles {
    companion object {
        /**
         * Must keep the same length and category order as colorResIds.
         */
        private val iconResIds = arrayOf(
                R.drawable.ic_rocket,
                R.drawable.ic_group_outline,
                R.drawable.ic_calendar_clock,
                R.drawable.ic_gift_outline,
                R.drawable.ic_outline_school
        )


        private val colorResIds = listOf(
                R.color.card_color_green,
                R.color.card_color_mint,
                R.color.card_color_cyan,
                R.color.card_color_grey,
                R.color.card_color_yellow
        )

        /**
         * Ids wrap modulo 5 to fit both lists, so id 7 gets index 2; a negative id gives a
         * negative index and throws.
         */
        fun styleAt(categoryId: Int): Pair<Int, Int> {
            // ensure a category is within bounds
            val idx = categoryId % 5

            // Return a tuple containing the icon and color id
            return ( iconResIds[idx] to colorResIds[idx])
        }

    }

} // end GuideCategoryStyles   .
