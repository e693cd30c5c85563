/*
 * Writes, reads, checks, shares and removes files kept directly in the app's cache directory.
 * writeJsonCache URL-encodes JSON before writing, and readCacheFile URL-decodes it, so the two
 * must be used as a pair for the text to come back unchanged. shareFile turns such a file into a
 * content URI and offers it to other apps through a chooser. clearCache removes only the file
 * names that GuideFiles lists.
 */
package sollatix.com.planningcards.util

import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.content.FileProvider
import sollatix.com.planningcards.R
import sollatix.com.planningcards.guide.provider.GuideFiles
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.URLDecoder
import java.net.URLEncoder

class CacheFiles {
    companion object {
        private val TAG = CacheFiles::class.java.simpleName

        /**
         * Reads the whole file as text and reverses the URL encoding, so "a+b%22" comes back as a
         * b". A missing file makes FileInputStream throw FileNotFoundException, which is not
         * caught here.
         */
        fun readCacheFile(context: Context, filename: String): String {
            val jsonFile = File(context.cacheDir.toString() + "/" + filename)
            val json = InputStreamReader(FileInputStream(jsonFile)).use { it.readText() }
            return URLDecoder.decode(json, "UTF-8")
        }

        /**
         * FileProvider.getUriForFile throws IllegalArgumentException unless a provider with
         * authority packageName + ".share" is configured to cover the cache path of the file.
         */
        fun shareFile(context: Context, file: File) {
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                type = "application/vnd.cards"
                putExtra(
                    Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.share",
                        file
                    )
                )
                // Without this flag, the receiving app could not open the content URI.
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                putExtra(Intent.EXTRA_TEXT, context.getString(R.string.label_share_cards_data_title))
            }

            context.startActivity(Intent.createChooser(
                sendIntent,
                context.getString(R.string.label_share_cards_data)
            ))
        }

        fun writeJsonCache(
            context: Context,
            json: String,
            filePath: String,
        ): File? {
            // URL encoding leaves only ASCII characters, so "{\"a\": 1}" is stored as
            // "%7B%22a%22%3A+1%7D". This makes the byte conversion below independent of charset.
            val encodedJson = URLEncoder.encode(json, "UTF-8")
            val jsonFile = File(context.cacheDir.toString() + "/" + filePath)

            // stays true when an old file could not be deleted; it is then overwritten
            var fileExists = jsonFile.exists()

            if (fileExists) {
                // A successful delete sets fileExists to false, so the file is created fresh
                // below.
                fileExists = !jsonFile.delete()
            }

            var ostream: FileOutputStream? = null
            try {
                // createNewFile returns false, rather than throwing, when a file with that name
                // already exists.
                if (!fileExists) {
                    fileExists = jsonFile.createNewFile()
                }

                if (fileExists) {
                    ostream = FileOutputStream(jsonFile)
                    ostream.write(encodedJson.toByteArray())
                    ostream.close()
                }
            } catch (e: IOException) {
                // Closes the stream if the failure came after it was opened. The caller gets null
                // instead of the file.
                ostream?.close()
                Log.d(TAG, "Exception while trying to save json")
                return null
            }
            return jsonFile
        }

        /**
         * Paths are resolved relative to the cache directory, matching the other methods here.
         */
        fun cacheFileExists(context: Context, filePath: String): Boolean {
            return File(context.cacheDir.toString() + "/" + filePath).exists()
        }

        fun clearCache(context: Context) {
            // Only cache files named by GuideFiles.fileNames with GuideFiles.fileEnding are removed, and other
            // cache files stay. A failed delete is skipped and the loop continues.
            val files = GuideFiles.fileNames
            var file: File

            for (fileName in files) {
                if (cacheFileExists(
                        context,
                        fileName + GuideFiles.fileEnding
                    )
                ) {
                    try {
                        file = File(context.cacheDir.toString() + "/" + fileName + GuideFiles.fileEnding)
                        // File.delete reports failure by returning false, and that result is not
                        // checked.
                        file.delete()
                    } catch (e: IOException) {
                        Log.i(TAG, "Cannot delete file ${e.message}")
                        continue
                    }catch (e: SecurityException) {
                        Log.i(TAG, "Cannot delete file ${e.message}")
                        continue
                    }
                }
            }
        }
    }
}
