package common.android.app

import android.content.Context
import android.os.Build

object DeviceInfo {
    /** The app version, Android version and device, e.g. "(1.5.0, Android 11 / 30, Google Pixel 5)". */
    fun getDeviceInfo(ctx: Context): String {
        val version = ctx.packageManager.getPackageInfo(ctx.packageName, 0).versionName
        return "($version, Android ${Build.VERSION.RELEASE} / ${Build.VERSION.SDK_INT}, ${Build.MANUFACTURER} ${Build.MODEL})"
    }
}
