/*
 * Tests guide content handling without the network: mapping a language index to a code, the text
 * round trip through CacheFiles, and decoding cached JSON into category and chapter models. The
 * decoding test copies the German stub server files into the cache under the names GuideFiles
 * lists. loadCategories and loadChapters then read them as if they had been downloaded.
 */
package sollatix.com.planningcards.guide

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import sollatix.com.planningcards.guide.provider.CategoryModel
import sollatix.com.planningcards.guide.provider.ChapterModel
import sollatix.com.planningcards.guide.provider.GuideFiles
import sollatix.com.planningcards.guide.provider.languageCode
import sollatix.com.planningcards.guide.provider.loadCategories
import sollatix.com.planningcards.guide.provider.loadChapters
import sollatix.com.planningcards.util.CacheFiles
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GuideContentLoaderTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun onlyOneSelectsEnglish() {
        // Only index 1 gives English; 0, 2 and -1 all give German.
        assertEquals(listOf("de", "en", "de", "de"), listOf(0, 1, 2, -1).map { languageCode(it) })
    }

    @Test
    fun cacheGivesBackTheTextAsWritten() {
        // Plus, percent, quotes, umlauts, a newline and an ampersand check that writing and
        // reading change no character.
        val text = "a+b = 100% \"ü\"\nß & c"
        CacheFiles.writeJsonCache(context, text, "guide_chapter.json")
        assertEquals(text, CacheFiles.readCacheFile(context, "guide_chapter.json"))
    }

    @Test
    fun cachedGuideFilesDecodeToCategoriesAndChapters() {
        for (name in GuideFiles.fileNames) {
            // Stub files are read relative to the working directory, one per name in GuideFiles,
            // and cached under the same name with the ending.
            val json = File("stubs/guideserver/guide/de/$name${GuideFiles.fileEnding}").readText()
            CacheFiles.writeJsonCache(context, json, name + GuideFiles.fileEnding)
        }
        assertEquals(CategoryModel(1, "Das Team", "Wer die Arbeit macht"), loadCategories(context)[1])
        val pillars = "Transparenz + Überprüfung + Anpassung = 100% der Idee. Sag \"fertig\" erst, wenn es fertig ist."
        // The models are compared whole, so quotes, a percent sign and umlauts in the chapter text
        // must survive decoding unchanged.
        assertEquals(ChapterModel(0, pillars, 1, 1, 1, "Säulen"), loadChapters(context)[1])
    }
}
