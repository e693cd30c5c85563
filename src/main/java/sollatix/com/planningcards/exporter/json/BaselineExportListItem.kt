/*
 * Serializable form of one exported item. When a field is missing on decode, kotlinx.serialization
 * uses these defaults: -1 or an empty string.
 */
package sollatix.com.planningcards.exporter.json

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class BaselineExportListItem(
        var position: Int = -1,
        var sp: String = "",
        var title: String = "",
        var goal: String = "",
        var acceptance: String = "",
        var description: String = "",
        var color: Int = -1)
