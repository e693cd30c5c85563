/*
 * Shows an about screen. onCreate sets the layout through data binding and turns on the action
 * bar's up arrow. onResume then fills the bound views with three images and three HTML string
 * resources whose links can be tapped. Because this content is set in onResume, it is applied
 * again each time the screen returns to the foreground.
 */
package sollatix.com.planningcards.eveelse

import android.os.Bundle
import android.text.method.LinkMovementMethod
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat
import androidx.databinding.DataBindingUtil
import sollatix.com.planningcards.R
import sollatix.com.planningcards.databinding.AboutUsActivityBinding
import sollatix.com.planningcards.util.loadImageInto

class AboutUsActivity : AppCompatActivity() {

    /**
     * Set in onCreate and read in onResume, which the lifecycle always runs after onCreate.
     */
    private lateinit var binding: AboutUsActivityBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_about_us)

        // supportActionBar is null when the theme has no action bar, so the up arrow is set only
        // when one exists.
        if (supportActionBar != null) {
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24dp)
        }
    }

    override fun onResume() {
        super.onResume()

        binding.aboutImageLogo.loadImageInto(R.drawable.ic_eve_else_black)
        binding.aboutImageDaniel.loadImageInto(R.drawable.daniel)
        binding.aboutImageNanc.loadImageInto(R.drawable.nanc)

        binding.aboutEveText.text = HtmlCompat.fromHtml(getString(R.string.about_eve_text), HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Without LinkMovementMethod, links in the parsed HTML would show but not respond to taps.
        binding.aboutEveText.movementMethod = LinkMovementMethod.getInstance()

        binding.aboutElseText.text = HtmlCompat.fromHtml(getString(R.string.about_else_text), HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.aboutElseText.movementMethod = LinkMovementMethod.getInstance()

        binding.aboutUsMoreText.text = HtmlCompat.fromHtml(getString(R.string.about_eve_else_more_text), HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.aboutUsMoreText.movementMethod = LinkMovementMethod.getInstance()
    }
}
