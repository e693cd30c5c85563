/*
 * Extends the rating library's application to set up process-wide services once at startup.
 * Analytics collection follows a stored preference, a library open counter is reset to zero, and
 * EmojiCompat is initialised with a downloadable font. On a low-memory signal, it records the
 * timer as stopped and cancels the timer notification before passing the call on.
 */
package sollatix.com.planningcards

import android.util.Log
import androidx.core.provider.FontRequest
import androidx.emoji.text.EmojiCompat
import androidx.emoji.text.FontRequestEmojiCompatConfig
import com.google.firebase.analytics.FirebaseAnalytics
import sollatix.com.planningcards.timer.notification.TimerNotifier
import sollatix.com.planningcards.timer.state.TimerState
import sollatix.com.planningcards.util.AppPrefs
import sollatix.com.planningcards.util.saveTimerStatus
import sollatix.com.ratinglibraryexample.RatingLibraryApplication
import sollatix.com.ratinglibraryexample.util.Prefs

/**
 * Subclass to use the EmojiCompat library.
 */
class CardsApplication : RatingLibraryApplication() {

    /**
     * The font is fetched asynchronously, and the init callback only logs success or failure.
     * setReplaceAll(true) makes EmojiCompat render every emoji it supports, not only those the
     * system font lacks.
     */
    private fun initEmojiCompat() {
        // Use a downloadable font for EmojiCompat
        val fontRequest = FontRequest(
                "com.google.android.gms.fonts",
                "com.google.android.gms",
                "Noto Color Emoji Compat",
                R.array.com_google_android_gms_fonts_certs)
        val config = FontRequestEmojiCompatConfig(applicationContext, fontRequest)
                .setReplaceAll(true)
                .registerInitCallback(object: EmojiCompat.InitCallback() {
                    override fun onInitialized() {
                        Log.i(logTag, "EmojiCompat initialized")
                    }

                    override fun onFailed(throwable: Throwable?) {
                        Log.e(logTag, "EmojiCompat initialization failed", throwable)
                    }
                })
        EmojiCompat.init(config)
    }

    override fun onCreate() {
        super.onCreate()

        // The default is true, so collection stays on until the preference is stored as false.
        val analyticsEnabled =
                AppPrefs.getSharedBoolean(this, "analytics_enabled", true)
        val analytics = FirebaseAnalytics.getInstance(this)
        analytics.setAnalyticsCollectionEnabled(analyticsEnabled)

        // Reset the library open count.
        Prefs.putInt(this, "sollatix.com.library.open_count", 0)

        initEmojiCompat()
    }

    override fun onLowMemory() {
        // Mark the timer as stopped and cancel its notification when the app runs low on memory.
        saveTimerStatus(
                TimerState.STOPPED
        )
        TimerNotifier(this).cancel()

        // The timer cleanup runs before the superclass handles the low-memory call.
        super.onLowMemory()
    }
}
