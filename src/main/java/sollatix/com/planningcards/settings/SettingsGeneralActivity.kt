/*
 * Shows AboutSettingsFragment as the whole activity content, with an up arrow that closes the
 * screen. start() launches it from any given context with a plain explicit intent.
 */
package sollatix.com.planningcards.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import sollatix.com.planningcards.R

class SettingsGeneralActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be applied before super.onCreate to take effect on this screen.
        setTheme(R.style.AppTheme_Settings_Style)
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)
        // A new fragment from create() replaces any restored one each time the activity is
        // created.
        supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, AboutSettingsFragment.create())
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Finishing closes the screen, and the superclass result is still returned.
                this.finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        fun start(callerContext: Context) {
            callerContext.startActivity(Intent(callerContext, SettingsGeneralActivity::class.java))
        }
    }
}
