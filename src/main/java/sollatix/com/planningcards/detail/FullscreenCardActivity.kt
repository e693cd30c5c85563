/*
 * Shows one card full screen, starting with its back when tap-to-reveal is on and flipping to the
 * front on a tap or, if enabled, a shake. Card data comes from the launching intent's extras and
 * is passed to a custom or legacy front fragment. A ShakeService is bound while the card is
 * hidden, and a ShakeDetector turns motion into shake callbacks. backShowing guards every flip so
 * a shake after the reveal does nothing. A tap on the front, or the home button, navigates up.
 */
package sollatix.com.planningcards.detail

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NavUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import sollatix.com.planningcards.R
import sollatix.com.planningcards.deck.DeckType
import sollatix.com.planningcards.shake.ShakeCallback
import sollatix.com.planningcards.shake.ShakeConfig
import sollatix.com.planningcards.shake.ShakeDetector
import sollatix.com.planningcards.shake.ShakeService
import sollatix.com.planningcards.util.AppPrefs
import sollatix.com.planningcards.util.EmojiTextSizer
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class FullscreenCardActivity: AppCompatActivity(), CardBackFragment.OnCardBackInteractionListener, CardFrontFragment.OnCardFrontInteractionListener {
    private var cardType : DeckType? = null
    private var cardResId : Int = 0
    private var cardValue : String? = null
    private var cardColor : Int? = null
    private var cardImage : String? = null
    private var cardAnimation : String? = null
    private var cardValueOrEmpty : String? = null
    private var cardSpecial : Boolean? = null
    private var shakeToReveal: Boolean = false
    /**
     * True while the back fragment is shown; a shake flips the card only while this is true.
     */
    private var backShowing: Boolean = true
    private var shakeService: ShakeService? = null
    private var shakeDetector: ShakeDetector? = null
    /**
     * Tracks the binding so each unbind is matched to a bind, and so onResume knows whether to
     * bind again.
     */
    private var serviceBound: Boolean = false
    private val logTag = FullscreenCardActivity::class.java.name
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(className: ComponentName?, service: IBinder?) {
            // The cast assumes the binder comes from ShakeService.
            val binder = service as ShakeService.ShakeBinder
            shakeService = binder.service
            serviceBound = true
        }

        override fun onServiceDisconnected(arg0: ComponentName?) {
            serviceBound = false
        }
    }

    private fun navigateUp() {
        NavUtils.navigateUpFromSameTask(this)
    }
    /**
     * The flag is set as soon as the bind is requested, before onServiceConnected, so
     * startShakeListening and onResume do not issue a second bind.
     */
    private fun bindShakeService() {
        val intent = Intent(this, ShakeService::class.java)
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        serviceBound = true
    }

    @DelicateCoroutinesApi
    private fun calculateMaxEmojiTextSize() {
        // The size is measured on a background thread, then stored from the main thread; the
        // preference keeps -1 until this finishes.
        GlobalScope.launch(Dispatchers.Default) {
            val maxEmojiTextSize = EmojiTextSizer.getEmojiTextSize()
            GlobalScope.launch(Dispatchers.Main) {
                AppPrefs.setMaxEmojiTextSize(this@FullscreenCardActivity, maxEmojiTextSize)
            }
        }
    }
    /**
     * Detection and the service are stopped first, and backShowing is cleared, so a further shake
     * cannot flip the card again. The replace is not added to the back stack.
     */
    private fun flipCard() {
        shakeDetector?.stop(this)
        if (serviceBound) {
            unbindService(serviceConnection)
            serviceBound = false
        }
        backShowing = false
        // Custom decks use the fragment that also receives the special flag; every other deck type
        // uses the legacy front.
        val fragment: Fragment = if (cardType == DeckType.CUSTOM) {
            CardFrontFragment2.newInstance(cardType, cardValue, cardColor, cardImage, cardAnimation, cardValueOrEmpty, cardSpecial)
        } else {
            CardFrontLegacyFragment.newInstance(cardType, cardValue, cardColor, cardImage, cardAnimation, cardValueOrEmpty)
        }
        // The four animators cover enter, exit, pop-enter and pop-exit, so the card turns like a
        // flip.
        supportFragmentManager.beginTransaction().setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out).replace(R.id.fullscreen_content_layout, fragment).commit()
    }
    private fun setupShakeDetector(tapToReveal: Boolean) {
        // A detector is made only when the back is shown first and shake-to-reveal is on;
        // otherwise shakeDetector stays null and the start and stop calls do nothing.
        if (tapToReveal and shakeToReveal) {
            Log.i(logTag, "sensitivity in shared pref: ${AppPrefs.getShakeSensitivity(this)}")
            // The threshold of 1000 is fixed, while count and sensitivity come from the user's
            // preferences.
            val shakeConfig = ShakeConfig().setEnabled(true).setThreshold(1000).setCount(AppPrefs.getShakeCount(this)).setSensitivity(AppPrefs.getShakeSensitivity(this))
            shakeDetector = ShakeDetector(shakeConfig)
        }
    }
    private fun startShakeListening() {
        if (shakeToReveal) {
            if (!serviceBound) {
                bindShakeService()
            }
            shakeDetector?.start(this, object : ShakeCallback {
                override fun onShake() {
                    if(backShowing and shakeToReveal) {
                        // Flipping commits a fragment transaction, which the fragment manager
                        // rejects after the state has been saved, so shakes that arrive while the
                        // activity is not resumed are only logged.
                        if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                            flipCard()
                        } else {
                            Log.d(logTag, "received shake event in background")
                        }
                    }
                }
            })
        }
    }
    override fun onCardFrontClicked() {
        navigateUp()
    }
    @OptIn(DelicateCoroutinesApi::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fullscreen_card)
        // Tap-to-reveal decides whether the back is shown first.
        val tapToReveal = AppPrefs.isTapToReveal(this)
        shakeToReveal = AppPrefs.isShakeToReveal(this)
        setupShakeDetector(tapToReveal)
        startShakeListening()
        if (AppPrefs.isKeepScreenOn(this)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        val extras = intent.extras
        extras?.apply {
            // A missing card key falls back to STANDARD; a key that names no DeckType makes
            // valueOf throw.
            val retrievedCardKey = this.getString("bundle_param_card_key") ?: DeckType.STANDARD.toString()
            cardType = DeckType.valueOf(retrievedCardKey)
            cardResId = this.getInt("bundle_param_card_res")
            cardValue = this.getString("bundle_param_card_val")
            // getInt returns 0 when the extra is missing, so cardColor is never null once extras
            // exist.
            cardColor = this.getInt("bundle_param_card_col")
            cardImage = this.getString("bundle_param_card_img")
            cardAnimation = this.getString("bundle_param_card_anim")
            // Unlike cardValue, a missing value becomes "" here rather than null.
            cardValueOrEmpty = this.getString("bundle_param_card_val", "")
            cardSpecial = this.getBoolean("bundle_param_card_special", false)
        }

        // savedInstanceState is non-null when there is fragment state
        // saved from previous configurations of this activity
        // (e.g. when rotating the screen from portrait to landscape).
        // In this case, the fragment will automatically be re-added
        // to its container so we don't need to manually add it.
        if (savedInstanceState == null) {
            val transaction = supportFragmentManager.beginTransaction()
            if (tapToReveal) {
                transaction.add(R.id.fullscreen_content_layout, CardBackFragment.newInstance(), "fragment")
            } else {
                // The front is shown at once, so no shake may flip it.
                backShowing = false
                if (cardType == DeckType.CUSTOM) {
                    transaction.add(R.id.fullscreen_content_layout, CardFrontFragment2.newInstance(cardType, cardValue, cardColor, cardImage, cardAnimation, cardValueOrEmpty, cardSpecial), "fragment")
                } else {
                    transaction.add(R.id.fullscreen_content_layout, CardFrontLegacyFragment.newInstance(cardType, cardValue, cardColor, cardImage, cardAnimation, cardValueOrEmpty), "fragment")
                }
            }
            transaction.commit()
        } else {
            // After a rotation the front may already show; a shake must not flip it again.
            backShowing = supportFragmentManager.findFragmentById(R.id.fullscreen_content_layout) is CardBackFragment
        }

        // Check if font size calculation for emoji fonts is executed
        if (AppPrefs.getMaxEmojiTextSize(this, -1.0f) == -1.0f) {
            calculateMaxEmojiTextSize()
        }
    }
    override fun onDestroy() {
        // The detector is stopped before teardown so no shake callback runs on a destroyed
        // activity.
        shakeDetector?.stop(this)
        super.onDestroy()
        if (serviceBound) {
            unbindService(serviceConnection)
            serviceBound = false
        }
    }
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            navigateUp()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }
    override fun onResume() {
        super.onResume()
        // Binds again after onStop unbound the service, but only when shake-to-reveal is on.
        if (shakeToReveal && !serviceBound) {
            bindShakeService()
        }
    }

    override fun onStop() {
        super.onStop()
        // The service is unbound whenever the activity leaves the screen; onResume binds it again
        // when shake-to-reveal is on.
        if (serviceBound) {
            unbindService(serviceConnection)
            serviceBound = false
        }
    }
    /**
     * A tap follows the same path as a shake, so it also stops shake detection and unbinds the
     * service.
     */
    override fun onCardBackClicked() {
        flipCard()
    }
}
