/*
 * Shows the Scrum guide as an expandable list of categories and chapters, read from cached guide
 * files and downloaded through WorkManager when those files are missing or the chosen guide
 * language has changed. Every onResume calls refreshGuideState, which either loads the cache or
 * starts a download. A successful download reaches loadScrumGuideFromFile through the WorkInfo
 * observer. On Android 7.0 and later, a connectivity receiver registered in onStart calls
 * onNetworkChanged, which enables or disables retry and shows the offline banner. loadJob parents
 * the file loads and is cancelled in onDestroy.
 */
package sollatix.com.planningcards.guide

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import androidx.databinding.DataBindingUtil
import androidx.preference.PreferenceManager
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import sollatix.com.planningcards.R
import sollatix.com.planningcards.databinding.ChapterListBindingBase
import sollatix.com.planningcards.guide.categories.GuideExpandableAdapter
import sollatix.com.planningcards.guide.details.ChapterDetailActivity
import sollatix.com.planningcards.guide.provider.languageCode
import sollatix.com.planningcards.guide.provider.loadCategories
import sollatix.com.planningcards.guide.provider.loadChapters
import sollatix.com.planningcards.guide.provider.GuideFiles
import sollatix.com.planningcards.guide.provider.ScrumGuideDownloadWorker
import sollatix.com.planningcards.network.NetworkChangeListener
import sollatix.com.planningcards.network.NetworkChangeReceiver
import sollatix.com.planningcards.util.AppPrefs
import sollatix.com.planningcards.util.CacheFiles
import sollatix.com.planningcards.util.showToast
import common.ui.util.fromHtml
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import org.json.JSONException
import java.io.UnsupportedEncodingException
import java.util.concurrent.TimeUnit

class ScrumGuideActivity : AppCompatActivity(), NetworkChangeListener {

    private lateinit var binding: ChapterListBindingBase
    /**
     * Set in onCreate. The loaders reach it with safe calls, so a null adapter skips the update
     * instead of throwing.
     */
    private var categoryAdapter: GuideExpandableAdapter? = null

    private val tag: String = ScrumGuideActivity::class.java.simpleName
    /**
     * Non-null only between onStart and onStop on API 24 and later. onStop checks it for null to
     * decide whether there is anything to unregister.
     */
    private var networkReceiver: NetworkChangeReceiver? = null
    /** Parent of the guide loads from the cache files; cancelled when the screen is destroyed. */
    private val loadJob = Job()

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, ScrumGuideActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_chapter_list)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.title = getString(R.string.label_nav_drawer_guide)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        categoryAdapter = GuideExpandableAdapter(this)
        binding.chapterList.setAdapter(categoryAdapter)
        binding.chapterList.setGroupIndicator(null)
        // Returning true consumes the group click, so tapping a category header does not toggle
        // it.
        binding.chapterList.setOnGroupClickListener { _, _, _, _ -> true }
        // The group and child positions are passed on as they are, so the detail screen must index
        // categories and chapters in the same order the adapter shows them.
        binding.chapterList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            ChapterDetailActivity.start(this, groupPosition, childPosition)
            true
        }

        Glide
            .with(this)
            .load(R.drawable.scrumgruide_rocket)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(findViewById<ImageView>(R.id.toolbar_imageview))

        // Show the loading screen
        binding.loadingScreen.visibility = View.VISIBLE

        // Retry clears the cache before refreshGuideState re-checks it. With the files gone, the
        // first branch there starts a new download.
        binding.retryButton.setOnClickListener {
            // show the progressbar and hide the retryButton
            binding.progressBar.visibility = View.VISIBLE
            binding.retryButton.visibility = View.GONE
            binding.feedbackView.text = fromHtml(getString(R.string.scrum_guide_error_feedback))

            // Delete the cache and start the download
            CacheFiles.clearCache(this)
            refreshGuideState()
        }
    }

    override fun onStart() {
        super.onStart()
        // From Android 7.0, CONNECTIVITY_ACTION is not delivered to receivers declared in the
        // manifest, so the receiver is registered at runtime, on every start, as onStop
        // unregisters it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            networkReceiver = NetworkChangeReceiver()
            registerReceiver(
                networkReceiver,
                IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
            )
        }
    }

    /**
     * Reads the server URL from the default preferences, falling back to the built-in address. It
     * passes the URL and the language to the worker under the keys SERVER_URL and LOCALE. The
     * linear backoff at the minimum delay only applies when the worker asks to be retried.
     */
    private fun startDownload(language : String)
    {
        val serverUrl = PreferenceManager.getDefaultSharedPreferences(this)
            .getString(getString(R.string.pref_key_guide_server_url), "https://guide-server.example/guide/")

        // feed the download worker with the serverUrl
        val inputData = Data.Builder()
            .putString("SERVER_URL", serverUrl)
            .putString("LOCALE", language)
            .build()

        // set the constraints, only allow download when connected
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // setup the workManager and the downloadRequest
        val workManager = WorkManager.getInstance(this)
        // The network constraint keeps the request queued while offline instead of letting it
        // fail.
        val downloadRequest = OneTimeWorkRequestBuilder<ScrumGuideDownloadWorker>()
            .setInputData(inputData)
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.LINEAR, OneTimeWorkRequest.MIN_BACKOFF_MILLIS, TimeUnit.MILLISECONDS)
            .build()

        binding.loadingText.text = getString(R.string.scrum_guide_download)
        binding.retryButton.visibility = View.GONE

        // One unique work name for the guide, so REPLACE cancels a download enqueued by an earlier
        // call and only one download writes the cache files.
        workManager.beginUniqueWork("scrum_guide_download", ExistingWorkPolicy.REPLACE, downloadRequest)
            .enqueue()

        // The observer is bound to this activity's lifecycle and gets every state change. Only
        // SUCCEEDED goes on to read the cached files. A download replaced by a later call is
        // deleted, and its info turns null.
        workManager
            .getWorkInfoByIdLiveData(downloadRequest.id)
            .observe(this) { workInfo -> workInfo?.let { onDownloadStateChanged(it) } }
    }

    /**
     * Only SUCCEEDED and FAILED change the screen. ENQUEUED, BLOCKED and CANCELLED fall into else
     * and are just logged, so the loading screen stays as it was.
     */
    private fun onDownloadStateChanged(workInfo : WorkInfo)
    {
        when (workInfo.state){
            WorkInfo.State.SUCCEEDED -> {
                Log.d(tag, "Successfully downloaded all Scrum guide files")
                loadScrumGuideFromFile()
            }
            WorkInfo.State.FAILED -> {
                Log.d(tag, "Failed downloading Scrum guide")
                showDownloadError()
            }
            WorkInfo.State.RUNNING -> {
                Log.d(tag, "Downloading Scrum guide")
            }
            else -> {Log.d(tag, "Something else happened during download of Scrum guide")}
        }
    }

    /**
     * Hides the spinner and offers retry. The cache is left untouched until retry is pressed.
     */
    private fun showDownloadError()
    {
        binding.progressBar.visibility = View.GONE
        binding.loadingText.text = getString(R.string.scrum_guide_loading_error)
        binding.retryButton.visibility = View.VISIBLE
    }

    /**
     * Parses the cached files on the IO dispatcher inside loadJob. Categories are shown first, so
     * the list becomes visible before the chapters are parsed. Each UI change is posted as a child
     * coroutine on Main, so cancelling loadJob also drops UI updates that are still pending.
     */
    private fun loadScrumGuideFromFile() {
        binding.loadingText.text = getString(R.string.scrum_guide_loading_text)
        CoroutineScope(loadJob).launch(Dispatchers.IO) {
            try {
                val categories = loadCategories(this@ScrumGuideActivity)
                // Ends the loading screen as soon as categories exist. Chapters are attached later
                // by the second Main launch.
                launch(Dispatchers.Main) {
                    categoryAdapter?.setCategories(categories)
                    binding.loadingScreen.visibility = View.GONE
                    binding.loadingText.visibility = View.GONE
                    binding.chapterList.visibility = View.VISIBLE
                }

                // A failure here still hits the catch blocks below, which hide the list even
                // though categories were already shown.
                val chapters = loadChapters(this@ScrumGuideActivity)
                launch(Dispatchers.Main) {
                    categoryAdapter?.setChapters(chapters)
                }
            } catch (e: JSONException) {
                // A JSON error is reported as a download problem and offers retry, which clears
                // the cache and downloads again.
                launch(Dispatchers.Main) {
                    val failureMessage = "Error downloading Scrum Guide. Please Retry"
                    showToast(failureMessage)
                    Log.d(tag, "$failureMessage ${e.message}")
                    binding.chapterList.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                    binding.loadingText.text = getString(R.string.scrum_guide_loading_error)
                    binding.retryButton.visibility = View.VISIBLE
                }
            } catch (e: SerializationException) {
                // A format error gets the same recovery path as a JSON error, but with a different
                // toast and log message.
                launch(Dispatchers.Main) {
                    val failureMessage = "Error loading Scrum Guide. Wrong format"
                    showToast(failureMessage)
                    Log.d(tag, "$failureMessage ${e.message}")
                    binding.chapterList.visibility = View.GONE
                    binding.progressBar.visibility = View.GONE
                    binding.loadingText.text = getString(R.string.scrum_guide_loading_error)
                    binding.retryButton.visibility = View.VISIBLE
                }
            } catch (e: UnsupportedEncodingException) {
                // An encoding error is only logged, so the loading screen stays visible without a
                // retry button.
                Log.d(tag,"Error while loading Scrum guide. Wrong encoding of text")
            }
        }
    }

    /**
     * Returns true only if every name in GuideFiles.fileNames, plus the file ending, exists in the
     * cache. The loop checks all names without stopping early. An empty name list yields true.
     */
    private fun hasCachedGuideFiles(): Boolean {
        var allFilesCached = true
        for (file in GuideFiles.fileNames) {
            if (!CacheFiles.cacheFileExists(this, file + GuideFiles.fileEnding)) {
                allFilesCached = false
            }
        }

        return allFilesCached
    }

    /**
     * Has three branches. Missing files start a download. A changed language with cached files
     * clears the cache, downloads and resets the flag. Otherwise the cache is loaded. The guide
     * language defaults to 1 when none is stored. A resume during a download finds no files and
     * enqueues again, and REPLACE cancels the earlier request.
     */
    private fun refreshGuideState () {
        if (!hasCachedGuideFiles()) startDownload(languageCode(AppPrefs.getGuideLang(this, 1)))
        else if (AppPrefs.isGuideLangChanged(this, false)) {
            val lang = AppPrefs.getGuideLang(this, 1)
            CacheFiles.clearCache(this)
            startDownload(languageCode(lang))
            // The flag is reset right after enqueuing, not after success. If that download fails,
            // the next resume recovers only through the missing-files branch.
            AppPrefs.setGuideLangChanged(this, false)
        }
        else loadScrumGuideFromFile()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up navigation goes to the parent activity declared for this screen rather than
                // simply finishing.
                NavUtils.navigateUpFromSameTask(this)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    /**
     * Refreshes on every resume, so returning to the screen reloads the cache or restarts a needed
     * download. The listener is set here even below API 24, where this activity registers no
     * receiver.
     */
    override fun onResume() {
        super.onResume()
        refreshGuideState()
        NetworkChangeReceiver.setListener(this)
    }

    /**
     * Stops file loads that are still running, so their Main-thread blocks do not touch the
     * binding after the activity is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadJob.cancel()
    }

    /**
     * Unregisters only what onStart registered and clears the listener along with it. A failed
     * unregister is logged instead of crashing.
     */
    override fun onStop() {
        super.onStop()
        try {
            if (networkReceiver != null) {
                unregisterReceiver(networkReceiver)
                NetworkChangeReceiver.setListener(null)
                networkReceiver = null
            }
        } catch (e: Exception) {
            Log.w(
                tag,
                "network receiver not registered. Exception was thrown ${e.cause}"
            )
        }
    }

    /**
     * Online, it re-enables retry and hides the banner. When nothing is cached, it also shows the
     * loading state, since the constrained download can now run. Offline, it disables retry and
     * shows the banner only when no cached guide can be displayed.
     */
    override fun onNetworkChanged(isConnected: Boolean) {
        if(isConnected) {
            binding.retryButton.isEnabled = true
            binding.networkBanner.visibility= View.GONE
            if (!hasCachedGuideFiles()) {
                binding.loadingScreen.visibility = View.VISIBLE
                binding.loadingText.visibility = View.VISIBLE
                binding.progressBar.visibility = View.VISIBLE
                binding.loadingText.text = getString(R.string.scrum_guide_loading_text)
            }

        } else {
            binding.retryButton.isEnabled = false
            if (!hasCachedGuideFiles()) {
                binding.networkBanner.visibility= View.VISIBLE
                binding.progressBar.visibility = View.GONE
                binding.loadingText.text = getString(R.string.scrum_guide_loading_no_internet)
            }
            else {
                binding.networkBanner.visibility= View.GONE
            }
        }
    }
}
