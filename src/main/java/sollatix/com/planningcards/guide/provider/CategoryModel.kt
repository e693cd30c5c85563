/*
 * Serializable record of one guide category: its position, title and subtitle.
 */
package sollatix.com.planningcards.guide.provider

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class CategoryModel (
    val position: Int,
    val title: String,
    val subtitle : String
)
