package common.ui.util

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** The text of an HTML string, with its links and styles. */
fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** Decodes HTML entities such as &amp;amp; back to plain text. */
fun String.htmlDecode(): String = fromHtml(this).toString()
