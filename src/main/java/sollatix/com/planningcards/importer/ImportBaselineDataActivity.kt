/*
 * Lets the user preview and import baseline items from a file handed over in the launching intent.
 * onCreate wires the views and adapter and then calls handleFileIntentAsync. That call checks the
 * MIME type and, on the IO pool, reads the content URI, URL-decodes it line by line and decodes it
 * into export items. Each version 1 entry becomes a BaselineItem, and the list is shown on the
 * main thread. The import button calls startImport, which must create viewModel before
 * writeItemsToDb uses it; after the optional overwrite dialog, it writes the items and returns to
 * MainActivity.
 */
package sollatix.com.planningcards.importer

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import sollatix.com.planningcards.R
import sollatix.com.planningcards.baseline.model.BaselineItem
import sollatix.com.planningcards.baseline.viewmodel.BaselineViewModel
import sollatix.com.planningcards.content.MainActivity
import sollatix.com.planningcards.dbutils.RepositoryProvider
import sollatix.com.planningcards.exporter.json.BaselineExportListItem
import sollatix.com.planningcards.exporter.json.decodeBaselineExportItem
import sollatix.com.planningcards.util.showToast
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.SerializationException
import org.json.JSONException
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.net.URLDecoder
import kotlin.coroutines.CoroutineContext

/**
 * Registers itself as the adapter's selection listener, so the import button's clickability
 * follows the count of selected rows.
 */
class ImportBaselineDataActivity : 
        AppCompatActivity(),
        CoroutineScope,
        BaselineImportAdapter.SelectionListener {

    private lateinit var viewModel: BaselineViewModel
    private var recyclerView: RecyclerView? = null
    private var adapter: BaselineImportAdapter? = null
    private var importBtn: Button? = null
    private var cancelBtn: Button? = null
    private var progressBar: ProgressBar? = null
    private var storyCounter: TextView? = null
    /**
     * Parent of every coroutine launched from this activity, including the launch calls made
     * inside other coroutines, since those resolve to this scope.
     */
    private val job = Job()
    /**
     * Every launch here runs on the IO pool under [job], which is cancelled at destroy, and views
     * are only touched inside launch(Dispatchers.Main).
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
    private val logTag = ImportBaselineDataActivity::class.java.simpleName
    /**
     * Last parsed list; assigned on the IO pool and read only inside the following Main launch.
     */
    private var items = emptyList<BaselineItem>()
    /**
     * Starts true and changes only when the switch is toggled, so it does not read the switch's
     * initial state.
     */
    private var overwriteExisting = true

    /**
     * Returns null for any version other than 1 or if both constructions throw; the caller then
     * drops that entry. The id argument is 0 and the second argument is -1 for every imported
     * item.
     */
    private fun buildBaselineItem(version: Int, item: BaselineExportListItem): BaselineItem? {
        var result: BaselineItem? = null
        if (version == 1) {
            try {
                result = BaselineItem(
                    0,
                    -1,
                    item.sp,
                    item.title,
                    item.goal,
                    item.description,
                    item.acceptance,
                    item.color
                )
            } catch (e: Exception) {
                Log.i(logTag, "Cannot load item from file. Catched ${e.message}")
                // Retries with the same fields but a fixed green card color, so an entry whose
                // color is the only problem still loads.
                try {
                    Log.d(logTag, "Try again with base color")
                    result = BaselineItem(
                        0,
                        -1,
                        item.sp,
                        item.title,
                        item.goal,
                        item.description,
                        item.acceptance,
                        R.color.card_color_green
                    )
                } catch (e: Exception) {
                    Log.i(logTag, "Cannot load item from file. Catched ${e.message}")
                }
            }
        }
        return result
    }

    /**
     * Rejects a missing URI or a MIME type other than the two listed with a short toast and starts
     * no background work; otherwise the parse runs off the main thread.
     */
    private fun handleFileIntentAsync(intent: Intent) {
        if (null == intent.data) {
            showToast(getString(R.string.label_baseline_import_wrong_file), Toast.LENGTH_SHORT)
        } else {
            if (intent.type != "application/vnd.cards" && intent.type != "application/octet-stream") {
                showToast(getString(R.string.label_baseline_import_wrong_file), Toast.LENGTH_SHORT)
            } else {
                launch {
                    items = prepareDataAsync()
                    launch(Dispatchers.Main) {
                        adapter?.setItems(items)
                        adapter?.submitList(items)
                        // A single item uses a string without a count; any other size, zero
                        // included, formats the size into the plural string.
                        if (items.size == 1) {
                            storyCounter?.text =
                                resources.getString(R.string.label_baseline_import_story_single_counter)
                        } else {
                            storyCounter?.text =
                                resources.getString(
                                    R.string.label_baseline_import_story_other_counter,
                                    items.size
                                )
                        }
                        if (!items.isNullOrEmpty()) {
                            importBtn?.isClickable = true
                        } else {
                            showToast(
                                getString(R.string.label_baseline_import_empty)
                            )
                        }
                        // INVISIBLE keeps the bar's layout space, unlike the GONE used in
                        // onCreate.
                        progressBar?.visibility = View.INVISIBLE
                    }
                }
            }
        }
    }

    private fun importDataAsync(data: Uri): String {
        var result = ""
        when (data.scheme) {
            ContentResolver.SCHEME_CONTENT -> try {
                val inputStream: InputStream =
                    this.contentResolver.openInputStream(data) ?: return result
                // Both readers wrap the same stream, so closing this one in finally also closes
                // the stream consumed by the UTF-8 reader.
                val bufferedReader = BufferedReader(
                    InputStreamReader(inputStream, "UTF-16LE"),
                    32
                )
                try {
                    // Lines are decoded one at a time and joined with no separator, so line breaks
                    // vanish. For example, "%7B%22a%22" becomes {"a". URLDecoder also turns every
                    // '+' into a space.
                    result = BufferedReader(InputStreamReader(inputStream, "UTF-8")).readLines().let { lines ->
                        val strBfr = StringBuffer()
                        lines.forEach {
                            strBfr.append(URLDecoder.decode(it, "UTF-8"))
                        }
                        Log.d(logTag, strBfr.toString())
                        strBfr.toString()
                    }
                } catch (e: Exception) {
                    Log.d(logTag, "Something went wrong while reading the passed file ${e.message}")
                    return result
                } finally {
                    bufferedReader.close()
                }
                return result
            } catch (e: IOException) {
                Log.d(logTag, "IOException ${e.message}")
                launch(Dispatchers.Main) {
                    showToast(
                        getString(R.string.label_baseline_import_wrong_file),
                        Toast.LENGTH_SHORT
                    )
                }
                return ""
            } catch (e: IllegalArgumentException) {
                Log.d(logTag, "IllegalargumentException ${e.message}")
                launch(Dispatchers.Main) {
                    showToast(
                        getString(R.string.label_baseline_import_wrong_file),
                        Toast.LENGTH_SHORT
                    )
                }
                return ""
            } catch (oom: OutOfMemoryError) {
                Log.d(logTag, "OutOfMemoryException ${oom.message}")
                launch(Dispatchers.Main) {
                    showToast(
                        getString(R.string.label_baseline_import_oom),
                        Toast.LENGTH_SHORT
                    )
                }
                return ""
            }
        }
        return result
    }

    private fun goToMain() {
        // CLEAR_TOP reuses an existing MainActivity in the task and drops the activities above it;
        // finish() then removes this screen too.
        val intent = Intent(this, MainActivity::class.java).apply {
            /** Clear backstack */
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        finish()
    }

    /**
     * Runs on the IO pool. It shows a toast and returns an empty list on a missing URI, empty
     * content, or a JSON or serialization error; other exceptions from decoding are not caught
     * here.
     */
    private fun prepareDataAsync(): List<BaselineItem> {
        val data = intent.data
        if (null == data) {
            launch(Dispatchers.Main) {
                showToast(
                    getString(R.string.label_baseline_import_wrong_file),
                    Toast.LENGTH_SHORT
                )
            }
        } else {
            val content = importDataAsync(data)
            if (content.isNotEmpty()) {
                try {
                    val listOfItems =  mutableListOf<BaselineItem>()
                    val baselineImportFile = content.decodeBaselineExportItem()

                    // return@forEach skips only the current entry, so entries that cannot be built
                    // are dropped and the rest are kept.
                    baselineImportFile.items.forEach {
                        val item = buildBaselineItem(
                            version = baselineImportFile.version,
                            item = it
                        ) ?: return@forEach
                        listOfItems.add(item)
                    }
                    return listOfItems
                } catch (e: JSONException) {
                    launch(Dispatchers.Main) {
                        showToast(
                            getString(R.string.label_baseline_import_wrong_json),
                            Toast.LENGTH_SHORT
                        )
                    }
                } catch (e: SerializationException) {
                    launch(Dispatchers.Main) {
                        showToast(
                            getString(R.string.label_baseline_import_wrong_json),
                            Toast.LENGTH_SHORT
                        )
                    }
                }
            } else {
                launch(Dispatchers.Main) {
                    showToast(
                        getString(R.string.label_baseline_import_empty)
                    )
                }
            }
        }
        return emptyList()
    }

    /**
     * Must run before writeItemsToDb because it initializes the lateinit viewModel.
     * ViewModelProvider returns the same instance on later calls within this activity.
     */
    private fun startImport(items: List<BaselineItem>) {
        val baselineDataSource = RepositoryProvider.provideBaselineDataSource(this)
        viewModel =
            ViewModelProvider(this, baselineDataSource).get(BaselineViewModel::class.java)
        if (overwriteExisting) {
            AlertDialog.Builder(this).apply {
                setTitle(R.string.label_dialog_overwrite_baseline_data)
                setMessage(R.string.label_dialog_overwrite_baseline_message)
                // Buttons are disabled only on confirmation; choosing cancel leaves them active so
                // the user can retry.
                setPositiveButton(R.string.label_action_import) { dialog, _ ->
                    importBtn?.isClickable = false
                    cancelBtn?.isClickable = false
                    dialog.dismiss()
                    writeItemsToDb(items, true)
                }
                setNegativeButton(R.string.action_cancel) { dialog, _ -> dialog.cancel()}
            }.create().show()
        } else {
            importBtn?.isClickable = false
            cancelBtn?.isClickable = false
            writeItemsToDb(items, false)
        }
    }

    /**
     * Called on the main thread, so the progress bar can be shown directly before the work moves
     * to the IO pool.
     */
    private fun writeItemsToDb(items: List<BaselineItem>, cleanTable: Boolean) {
        progressBar?.visibility = View.VISIBLE
        launch {
            // The table is cleared only when it is not already empty, which saves a delete call on
            // a fresh table. The delete is awaited before the insert starts, so the new rows are
            // never removed.
            if (cleanTable) {
                val deferredCount = viewModel.getItemCount()
                if (deferredCount.await() > 0) {
                    val deferredResult = viewModel.deleteAll()
                    deferredResult.await()
                }
            }

            val deferredResult =
                viewModel.insertBaselineItems(items)

            // join waits for completion without rethrowing a cancellation, unlike await, so the
            // cancelled case can be handled below.
            deferredResult.join()

            if (!deferredResult.isCancelled) {
                // Holds the progress bar on screen for half a second before navigating away.
                delay(500L)
                launch(Dispatchers.Main) {
                    goToMain()
                }
            } else {
                if (deferredResult.isCancelled) {
                    launch(Dispatchers.Main) {
                        progressBar?.visibility = View.GONE
                        showToast(
                            getString(R.string.label_baseline_import_cancelled)
                        )
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_baseline_import)
        findViewById<Button>(R.id.activity_baseline_import_close_btn).setOnClickListener {
            finish()
        }

        progressBar = findViewById(R.id.activity_baseline_preview_progressbar)

        // Same view as the close button above, kept so the import flow can disable it.
        cancelBtn = findViewById(R.id.activity_baseline_import_close_btn)

        storyCounter = findViewById(R.id.activity_baseline_import_story_counter)

        importBtn = findViewById(R.id.activity_baseline_import_btn)
        importBtn?.setOnClickListener {
            val list = adapter?.getItems()
            if (null != list) {
                if (list.isNotEmpty()) {
                    startImport(list)
                } else {
                    showToast(getString(R.string.activity_baseline_import_empty_list))
                }
            }
        }
        recyclerView = findViewById(R.id.activity_baseline_preview_list)
        // recyclerView is null if the layout lacks that id; the adapter is then never created, and
        // every adapter?. call becomes a no-op.
        if (recyclerView is RecyclerView) {
            adapter = BaselineImportAdapter(this, this)
            recyclerView?.layoutManager = LinearLayoutManager(this)
            recyclerView?.adapter = adapter
        }
        findViewById<ProgressBar>(R.id.activity_baseline_preview_progressbar).visibility =
            View.GONE

        recyclerView?.visibility = View.VISIBLE

        findViewById<SwitchCompat>(R.id.activity_baseline_import_overwrite_checkbox)
            .setOnCheckedChangeListener { _, isChecked ->
                overwriteExisting = isChecked
            }
        // Runs last, so the adapter, counter and progress bar already exist when the Main block of
        // the parse uses them.
        handleFileIntentAsync(intent)
    }

    override fun onDestroy() {
        // Cancels every pending read, parse and database write launched under job, so none of them
        // touches views after destroy.
        job.cancel()
        super.onDestroy()
    }

    override fun onItemClicked(mItem: BaselineItem, mView: View) {}

    override fun onItemChecked(mItem: BaselineItem, mView: View, isChecked: Boolean) {}

    override fun onSelectionCountChanged(newCount: Int) {
        // Any non-zero selection enables the import button; zero disables it.
        importBtn?.isClickable = newCount != 0
    }
}
