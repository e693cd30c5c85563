/*
 * Posts and removes the timer's single notification through the system NotificationManager. show
 * rebuilds the notification on every call from a text and a running flag. A running timer gets an
 * ongoing notification with a cancel action, and a stopped one gets a dismissible notification
 * with a restart action; both actions go to NotificationReceiver. A content intent given earlier
 * through setContentIntent is attached to every notification built after it.
 */
package sollatix.com.planningcards.timer.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import sollatix.com.planningcards.R
import sollatix.com.planningcards.timer.receiver.NotificationReceiver

class TimerNotifier(context: Context) {

    private val TAG = TimerNotifier::class.java.simpleName
    private val NOTIFICATION_ID = 12345
    private var notificationManager: NotificationManager?
    private var contentIntent: PendingIntent? = null
    private val context: Context

    init {
        this.context = context
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private fun createChannel(context: Context, channelId: String, channelName: String): String {
        // Low importance keeps it silent, and VISIBILITY_PRIVATE hides the text on a secure lock
        // screen.
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(notificationChannel)
        return channelId
    }

    private fun buildNotification(text: String, isRunning: Boolean): NotificationCompat.Builder {

        // Below Android O the empty id is ignored.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context, "Timer", "Timer Channel")
        } else { "" }

        val builder = NotificationCompat.Builder(context, channelId)
        // The isRunning branch below sets the final ongoing value.
        builder.setOngoing(true)
        builder.setShowWhen(false)
        builder.setSmallIcon(R.drawable.ic_timer_notification_icon)

        builder.setCategory(NotificationCompat.CATEGORY_SERVICE)  // Kategorie
        builder.setContentText(text)

        if (isRunning) {
            builder.setOngoing(true)
            builder.addAction(R.drawable.ic_timer_notification_cancel, context.getString(R.string.notification_timer_cancel), createActionIntent(isRunning))
        } else {
            builder.setOngoing(false)
            builder.addAction(R.drawable.ic_timer_notification_restart, context.getString(R.string.notification_timer_restart), createActionIntent(isRunning))
        }

        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        return builder
    }

    private fun createActionIntent(isRunning: Boolean): PendingIntent {
        val intent = Intent(context, NotificationReceiver::class.java)
        if (isRunning) {
            intent.putExtra("timer_action", "timer_cancel")
        } else {
            intent.putExtra("timer_action", "timer_restart")
        }
        // Both actions use request code 1 and the same target, so they share one PendingIntent.
        // FLAG_UPDATE_CURRENT replaces its timer_action extra, so the notification built last
        // decides which action is sent.
        return PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    fun show(message: String, isRunning: Boolean) {
        val n = buildNotification(message, isRunning)
        notificationManager?.notify(NOTIFICATION_ID, n.build())
    }

    /**
     * Removes only the notification with this id.
     */
    fun cancel() {
        notificationManager?.cancel(NOTIFICATION_ID)
    }

    fun setContentIntent(pendingIntent: PendingIntent) {
        this.contentIntent = pendingIntent
    }
}
