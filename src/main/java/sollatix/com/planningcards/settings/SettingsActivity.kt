/*
 * Hosts MainSettingsFragment as the whole activity content and tells it through an intent extra
 * whether the premium package applies. start() writes that extra and onCreate reads it, so the key
 * string must match in both places.
 */
package sollatix.com.planningcards.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import sollatix.com.planningcards.R

class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(R.style.AppTheme_Settings_Style)
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)

        // The flag defaults to true when the extra is absent, for example if the activity is
        // launched without start().
        val isPremiumPackage = intent.getBooleanExtra("bundle_extra_is_premium", true)
        // This runs on every onCreate, including recreation, so each time a new fragment replaces
        // whatever was restored in the container.
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, MainSettingsFragment(isPremiumPackage))
            .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                this.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
    
    companion object {
        fun start(callerContext: Context, isPremium: Boolean) {
            val intent = Intent(callerContext, SettingsActivity::class.java)
            intent.putExtra("bundle_extra_is_premium", isPremium)
            callerContext.startActivity(intent)
        }
    }
}
