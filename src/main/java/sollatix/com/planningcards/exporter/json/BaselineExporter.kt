/*
 * Turns a list of BaselineItem objects into a string. Each item's fields are copied into a
 * BaselineExportListItem, and the list is wrapped in a BaselineExportItem stamped with version 1.
 * The result of encodeBaselineExportItem on that wrapper is returned. Output order follows the
 * input, and an empty input gives an empty items list.
 */
package sollatix.com.planningcards.exporter.json

import sollatix.com.planningcards.baseline.model.BaselineItem

class BaselineExporter {
    companion object {
        private val TAG = BaselineExporter::class.java.simpleName

        fun toJson(items: List<BaselineItem>): String {
            val exportItems = BaselineExportItem()
            val itemsToExport = arrayListOf<BaselineExportListItem>()

            for (item in items) {
                val tmpItem = BaselineExportListItem()
                // Fields are renamed on export: itemValue becomes sp, slogan becomes goal, and
                // baselineColor becomes color.
                tmpItem.sp = item.itemValue
                tmpItem.title = item.title
                tmpItem.goal = item.slogan
                tmpItem.acceptance = item.acceptance
                tmpItem.color = item.baselineColor
                tmpItem.position = item.position
                tmpItem.description = item.description

                itemsToExport.add(tmpItem)
            }
            exportItems.items = itemsToExport
            exportItems.version = 1 //export format version

            return exportItems.encodeBaselineExportItem()
        }
    }
}
