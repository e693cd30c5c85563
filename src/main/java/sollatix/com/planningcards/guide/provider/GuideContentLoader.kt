/*
 * Reads the guide's categories and chapters from two cached JSON files and decodes each into a
 * list of models; languageCode turns a selection index into a language code.
 */
package sollatix.com.planningcards.guide.provider

import android.content.Context
import sollatix.com.planningcards.util.CacheFiles
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

fun loadCategories(context: Context): List<CategoryModel> {
    val json = CacheFiles.readCacheFile(context, "guide_categories.json")
    return Json { allowStructuredMapKeys = true }
        .decodeFromString(ListSerializer(CategoryModel.serializer()), json)
}

fun loadChapters(context: Context): List<ChapterModel> {
    val json = CacheFiles.readCacheFile(context, "guide_chapter.json")
    return Json { allowStructuredMapKeys = true }
        .decodeFromString(ListSerializer(ChapterModel.serializer()), json)
}

/**
 * Only 1 gives "en"; 0 and every other value, including negatives, fall back to "de".
 */
fun languageCode(languageSelection: Int): String {
    return when (languageSelection) {
        0 -> "de"
        1 -> "en"
        else -> "de"
    }
}
