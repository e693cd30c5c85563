package app.table.model

import android.content.Context

/** One row of the licence table: the library, its licence and its copyright line. */
class LibraryEntry(ctx: Context, val name: String, license: LicenseType, year: String, author: String) {
    val licenseName: String = ctx.getString(license.titleRes)
    val copyright = "© $year ${author.trim()}"
}
