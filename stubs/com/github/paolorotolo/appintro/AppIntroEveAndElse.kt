/*
 * Stand-in for the intro base class of the AppIntro library (com.github.paolorotolo.appintro),
 * which is not served for AndroidX. It keeps only what AppIntroActivity uses: the slides in a
 * ViewPager, the fade and a custom page transformer, the separator colour, the skip / next / done /
 * back buttons (Buttons) and the done text.
 */
package com.github.paolorotolo.appintro

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import sollatix.com.planningcards.R
import kotlin.math.abs

abstract class AppIntroEveAndElse : AppCompatActivity() {

    private val slides = ArrayList<Fragment>()
    private lateinit var adapter: FragmentPagerAdapter

    protected lateinit var pager: ViewPager
    protected lateinit var backButton: View
    protected lateinit var nextButton: View
    protected lateinit var skipButton: View
    protected lateinit var doneButton: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.appintro_eve_else)
        pager = findViewById(R.id.view_pager)
        backButton = findViewById(R.id.back)
        nextButton = findViewById(R.id.next)
        skipButton = findViewById(R.id.skip)
        doneButton = findViewById(R.id.done)

        adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getItem(position: Int) = slides[position]
            override fun getCount() = slides.size
        }
        pager.adapter = adapter
        nextButton.setOnClickListener { pager.currentItem = pager.currentItem + 1 }
        // The done button takes the place of next on the last slide.
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                val last = position == slides.size - 1
                nextButton.visibility = if (last) View.GONE else View.VISIBLE
                doneButton.visibility = if (last) View.VISIBLE else View.GONE
            }
        })
    }

    fun addSlide(fragment: Fragment) {
        slides.add(fragment)
        adapter.notifyDataSetChanged()
    }

    fun setFadeAnimation() {
        pager.setPageTransformer(true) { page, position ->
            page.translationX = page.width * -position
            page.alpha = if (abs(position) >= 1f) 0f else 1f - abs(position)
        }
    }

    fun setCustomTransformer(transformer: ViewPager.PageTransformer?) {
        pager.setPageTransformer(true, transformer)
    }

    fun setSeparatorColor(color: Int) {
        findViewById<View>(R.id.bottom_separator).setBackgroundColor(color)
    }

    fun showSkipButton(show: Boolean) {
        skipButton.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun setDoneText(text: CharSequence?) {
        (doneButton as Button).text = text
    }
}
