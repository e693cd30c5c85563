package common.android.app.mail

import android.content.Context
import android.content.Intent
import android.net.Uri

/** Builds an intent that opens a mail app with the address and subject filled in. */
class MailIntentBuilder private constructor() {
    private var address = ""
    private var subject: String? = null

    fun to(address: String) = apply { this.address = address }

    fun subject(subject: String) = apply { this.subject = subject }

    fun build(): Intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null))
        .putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        .putExtra(Intent.EXTRA_SUBJECT, subject)

    companion object {
        fun from(context: Context) = MailIntentBuilder()
    }
}
