package app.table.model

import sollatix.com.planningcards.R

/** The licences a library in the table can carry, with their names. */
enum class LicenseType(val titleRes: Int) {
    MIT_LICENSE(R.string.license_type_mit),
    APACHE_LICENSE_20(R.string.license_type_apache_20)
}
