/*
 * Opens outside apps for this package. openStorePage builds the store listing URI by appending the
 * package name to a market link string, then falls back to a web link. sendFeedback opens a
 * chooser for a feedback email whose subject ends with the package name.
 */
package sollatix.com.ratinglibraryexample.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import sollatix.com.planningcards.R

class StoreLinks {
    companion object {
        /**
         * Opens the store page of this app, falling back to the web link if no store app can handle it
         */
        fun openStorePage(context: Context) {
            val appPackageName = context.packageName
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse(context.resources.getString(R.string.marketLink) + appPackageName)))
            } catch (anfe: ActivityNotFoundException) {
                // Reached when no installed app handles the market URI. This second startActivity
                // has no catch of its own, so it can throw as well.
                context.startActivity(Intent(Intent.ACTION_VIEW,
                        Uri.parse(context.resources.getString(R.string.webLink) + appPackageName)))
            }
        }

        fun sendFeedback(context: Context) {
            // fromParts builds a mailto URI addressed to the feedbackEmail string, so
            // ACTION_SENDTO matches only apps that handle email.
            val feedbackIntent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", context.resources.getString(R.string.feedbackEmail), null))
            feedbackIntent.putExtra(Intent.EXTRA_SUBJECT, context.resources.getString(R.string.feedbackSubject) + context.packageName)
            context.startActivity(Intent.createChooser(feedbackIntent, context.resources.getString(R.string.feedbackChooserTitle)))
        }
    }
}
