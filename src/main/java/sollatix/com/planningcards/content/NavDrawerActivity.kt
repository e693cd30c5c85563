/*
 * Inflates the main layout through data binding, makes the toolbar the action bar with a drawer
 * toggle, and closes the navigation drawer on item selection or back press. Subclasses share the
 * protected binding, which is set only in onCreate, so the drawer handlers assume onCreate has
 * run.
 */
package sollatix.com.planningcards.content

import android.os.Bundle
import android.view.Gravity
import android.view.MenuItem
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.google.android.material.navigation.NavigationView
import sollatix.com.planningcards.R
import sollatix.com.planningcards.databinding.MainActivityBinding

/**
 * This [Activity] provides a navigation drawer for switching between different elements of the application.
 */
open class NavDrawerActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    protected lateinit var binding : MainActivityBinding
    protected var navItemId : Int = 0

    /**
     * Only closes the drawer; returning true marks the tapped item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        binding.drawerLayout.closeDrawer(Gravity.START)
        return true
    }

    /**
     * Back first closes an open drawer; the default back handling runs only when it is already
     * closed.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(Gravity.START)) {
            binding.drawerLayout.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the views inflated next use the theme without an action
        // bar, leaving room for the toolbar.
        setTheme(R.style.AppTheme_NoActionBar)
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        setSupportActionBar(binding.toolbar)
        setTitle("")

        val toggle = ActionBarDrawerToggle(
            this, binding.drawerLayout, binding.toolbar, R.string.navigation_drawer_open,
            R.string.navigation_drawer_close)
        binding.drawerLayout.addDrawerListener(toggle)
        // Matches the toggle icon to the drawer's current open or closed state.
        toggle.syncState()

        binding.navView.setNavigationItemSelectedListener(this)
    }
}
