package common.ui.util

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** The text of an HTML string, with its links and styles. */
fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** Decodes the HTML entities of plain text, such as &amp;amp; back to &amp;, keeping line breaks. */
fun String.htmlDecode(): String = replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
    .replace("&#39;", "'").replace("&amp;", "&")
