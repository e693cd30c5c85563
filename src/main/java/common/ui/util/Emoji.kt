package common.ui.util

/**
 * Whether the text is made of emoji only, such as "☕" or "👍🏽" (with their joiners, variation
 * selectors and keycaps); digits and letters are none.
 */
fun isEmoji(text: String): Boolean {
    var pictographs = 0
    var i = 0
    while (i < text.length) {
        val cp = text.codePointAt(i)
        when {
            cp in 0x1F000..0x1FAFF || cp in 0x2600..0x27BF || cp in 0x2300..0x23FF || cp in 0x2B00..0x2BFF
                    || cp == 0x00A9 || cp == 0x00AE || cp == 0x203C || cp == 0x2049 || cp == 0x2122 -> pictographs++
            cp == 0x200D || cp == 0xFE0F || cp == 0xFE0E || cp == 0x20E3 || cp in 0xE0020..0xE007F -> {}
            else -> return false
        }
        i += Character.charCount(cp)
    }
    return pictographs > 0
}
