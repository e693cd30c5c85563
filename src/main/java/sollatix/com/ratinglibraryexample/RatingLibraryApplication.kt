/*
 * Tracks app usage in the default preferences each time the whole process comes to the foreground.
 * It stores the first foreground time once and increments an open counter. The observer is
 * registered only in onCreate, so a subclass that overrides onCreate must call super.
 */
package sollatix.com.ratinglibraryexample

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import sollatix.com.ratinglibraryexample.util.Prefs

abstract class RatingLibraryApplication : Application(), LifecycleObserver {
    val logTag = RatingLibraryApplication::class.java.simpleName

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        // -1 means the timestamp was never written, so it is set only on the first foreground.
        if (Prefs.getLong(this, "sollatix.com.library.rating.launch_timestamp", -1) == -1L) {
            Prefs.putLong(this, "sollatix.com.library.rating.launch_timestamp", System.currentTimeMillis())
        }
        Prefs.putInt(this, "sollatix.com.library.open_count", Prefs.getInt(this, "sollatix.com.library.open_count", 0) + 1)
    }

    override fun onCreate() {
        super.onCreate()
        val lifecycleOwner = ProcessLifecycleOwner.get()
        lifecycleOwner.lifecycle.addObserver(this)
    }
}
