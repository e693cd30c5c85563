/*
 * Base names and shared extension of the guide JSON files that get downloaded.
 */
package sollatix.com.planningcards.guide.provider

object GuideFiles {
    val fileNames = arrayOf("guide_categories", "guide_chapter")
    val fileEnding = ".json"
}
