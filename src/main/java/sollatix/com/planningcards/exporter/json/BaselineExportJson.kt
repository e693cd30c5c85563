package sollatix.com.planningcards.exporter.json

import kotlinx.serialization.json.Json

/**
 * Static converter for represeting json string into data class object
 *
 * Uses KotlinX.serialization to do the work
 */
fun String.decodeBaselineExportItem(): BaselineExportItem {
    // Both converters set allowStructuredMapKeys, so maps with non-primitive keys written by one
    // can be read back by the other.
    return Json { allowStructuredMapKeys = true }.decodeFromString(BaselineExportItem.serializer(), this)
}

/**
 * Static converter for representing data class object into a string
 *
 * Uses KotlinX.serialization to do the work
 */
fun BaselineExportItem.encodeBaselineExportItem(): String {
    return Json { allowStructuredMapKeys = true }.encodeToString(BaselineExportItem.serializer(), this)
}
