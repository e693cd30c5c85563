/*
 * Bound Android service that posts a persistent notification and listens to the accelerometer. On
 * creation it reads the shake settings from AppPrefs into a ShakeConfig, posts the notification,
 * then registers a ShakeSensorListener built from that config; onDestroy unregisters it. Clients
 * reach the running instance through ShakeBinder. Unbinding removes the notification, and onRebind
 * posts a fresh one.
 */
package sollatix.com.planningcards.shake

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import sollatix.com.planningcards.R
import sollatix.com.planningcards.util.AppPrefs

class ShakeService : Service() {

    /**
     * Hands bound clients a direct reference to this service, which only works for clients in the
     * same process.
     */
    inner class ShakeBinder : Binder()  {
        val service: ShakeService
            get() = this@ShakeService
    }

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    private var sensorListener: ShakeSensorListener? = null
    private var config: ShakeConfig? = null
    private var notificationManager: NotificationManager? = null

    private val TAG = ShakeService::class.java.simpleName

    /**
     * The same id is used to post, cancel and re-post, so each notify replaces the earlier
     * notification rather than adding one.
     */
    private val NOTIFICATION_ID = 12345
    private val binder = ShakeBinder()

    /**
     * Low importance keeps the notification silent, and VISIBILITY_PRIVATE hides its content on a
     * secure lock screen. Returns the id it was given, so the caller can pass it straight to the
     * builder.
     */
    private fun createChannel(context: Context, channelId: String, channelName: String): String {
        val notificationChannel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
        notificationChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        val service = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        service.createNotificationChannel(notificationChannel)
        return channelId
    }

    private fun getNotificationIcon(): Int {

        val isLollipop = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return if (isLollipop) {
            R.drawable.ic_shake_service_notification
        } else {
            R.drawable.ic_shake_service_notification
        }
    }

    private fun buildNotification(): NotificationCompat.Builder {

        // Channels exist only from Android O; below it the id stays empty, and older versions
        // ignore the channel.
        var channelId = ""
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createChannel(
                this,
                getString(R.string.shake_detector_channel_id),
                getString(R.string.shake_detector_channel_descr)
            )
        }

        val builder = NotificationCompat.Builder(this, channelId)
        builder.setOngoing(true)
        builder.setShowWhen(true)
        builder.setSmallIcon(getNotificationIcon())

        builder.setCategory(NotificationCompat.CATEGORY_SERVICE)  // Kategorie

        return builder
    }


    /**
     * Does nothing while config is null or when the device lists no accelerometer; otherwise it
     * takes the first accelerometer listed and samples it at SENSOR_DELAY_GAME rate.
     */
    private fun registerSensor(context: Context) {
        config?.let {
            sensorListener = ShakeSensorListener(it, context)
            sensorManager =
                context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
            val sensorList =
                sensorManager?.getSensorList(Sensor.TYPE_ACCELEROMETER)
                    ?: return
            if (sensorList.isNotEmpty()) {
                sensor = sensorList[0]
                sensorManager?.registerListener(
                    sensorListener,
                    sensor,
                    SensorManager.SENSOR_DELAY_GAME
                )
            }
        }

    }

    override fun onBind(intent: Intent): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "on create service")
        val n = buildNotification()

        // Must be assigned before registerSensor below, which skips registration while config is
        // null.
        config = ShakeConfig()
            .setEnabled(AppPrefs.isShakeBackground(baseContext))
            .setSensitivity(AppPrefs.getShakeSensitivity(baseContext))
            .setCount(AppPrefs.getShakeCount(baseContext))
            .setThreshold(AppPrefs.getShakeInterval(baseContext))


        this.notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        notificationManager?.notify(NOTIFICATION_ID, n.build())
        registerSensor(baseContext)
    }

    override fun onDestroy() {
        sensorManager?.unregisterListener(sensorListener)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Asks the system to recreate the service after it is killed; on that restart the intent
        // is null.
        return START_STICKY
    }

    /**
     * Returning true makes the system call onRebind on the next bind, which posts the notification
     * cancelled here again.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        this.notificationManager?.cancel(NOTIFICATION_ID)
        return true
    }

    override fun onRebind(intent: Intent?) {
        // Builds a new notification instead of reusing the one from onCreate.
        notificationManager?.notify(NOTIFICATION_ID, buildNotification().build())
    }

}
