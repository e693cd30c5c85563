/*
 * Serializable guide chapter: its category number, content text, level, page, position and title.
 */
package sollatix.com.planningcards.guide.provider

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class ChapterModel (
    val category: Int,
    val content: String,
    val level: Int,
    val page: Int,
    val position: Int,
    val title : String
)
