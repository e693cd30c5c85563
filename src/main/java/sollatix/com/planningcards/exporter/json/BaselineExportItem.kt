/*
 * Serializable top-level record holding a format version and the list of exported items.
 */
package sollatix.com.planningcards.exporter.json

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
class BaselineExportItem(
        var version: Int = -1,
        var items: List<BaselineExportListItem> = listOf()
)
