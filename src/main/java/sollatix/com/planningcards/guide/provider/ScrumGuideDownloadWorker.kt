/*
 * Downloads every guide JSON file listed in GuideFiles and writes each response into the JSON
 * cache through CacheFiles. The server URL and locale come from the worker's input data. doWork
 * runs on the IO dispatcher and tries each file even after one has failed, and it reports success
 * only when every download was written.
 */
package sollatix.com.planningcards.guide.provider

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.bumptech.glide.load.HttpException
import com.github.kittinunf.fuel.httpGet
import sollatix.com.planningcards.util.CacheFiles
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ScrumGuideDownloadWorker(private val context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params) {

    private val TAG = ScrumGuideDownloadWorker::class.java.simpleName
    /**
     * The "SERVER_URL" and "LOCALE" inputs override the defaults. The base URL must end in a
     * slash, because the locale is appended to it directly.
     */
    private var serverUrl = params.inputData.getString("SERVER_URL")
            ?: "https://guide-host.example/guide/"
    private var locale = params.inputData.getString("LOCALE")
            ?: "en"

    private fun downloadFile(filename: String, ctx : Context): Boolean {

        try {
            Log.d(
                TAG,
                "Download file with name $filename from $serverUrl${locale}/$filename"
            )


            // For example, base ".../guide/", locale "en" and "guide_chapter.json" give
            // ".../guide/en/guide_chapter.json".
            val url = serverUrl + locale + "/" + filename

            // This call blocks until the response arrives, so doWork runs it on Dispatchers.IO.
            val (_, _, result) = url.httpGet().responseString()

            when (result) {

                is com.github.kittinunf.result.Result.Failure -> {
                    val ex = result.getException()
                    println(ex)
                }

                is com.github.kittinunf.result.Result.Success -> {
                    val data = result.get()
                    println(data)
                    // Success needs both a successful response and a non-null result from the
                    // cache write.
                    return CacheFiles.writeJsonCache(ctx, data, filename) != null
                }
            }

            // Reached only from the Failure branch.
            return false

        } catch (e: Exception) {
            // Every exception becomes false, so the download fails.
            if (e is HttpException) {
                // A network request exception was thrown.
                Log.d(TAG, "A network request exception was thrown: ${e.message}")
            } else {
                // Some other exception was thrown.
                Log.d(TAG, "An exception [${e.javaClass.simpleName}\"] was thrown")
            }
            return false
        }
    }

    override suspend fun doWork(): Result = withContext(Dispatchers.IO) {
        return@withContext try {
            var result: Boolean = true

            // map is used only for its side effects and never stops early.
            GuideFiles.fileNames.map {
                val filename = it + GuideFiles.fileEnding

                val res = downloadFile(filename, this@ScrumGuideDownloadWorker.context)
                if (!res)
                    result = false
            }

            if (result) {
                Result.success()
            } else {
                // One failed file fails the whole set; the screen then offers its retry button.
                Result.failure()
            }
        } catch (error: Throwable) {
            Result.failure()
        }
    }
}
