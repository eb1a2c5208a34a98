/*
 * Sets up a screen that shows a referral summary under a styled toolbar. init makes the toolbar
 * the support action bar, tints it and its title, colours the status bar, sets a translated title
 * and then shows ReferralSummaryFragment. setStatusBarColor forwards to setThemeColor and
 * updateStatusBar forwards to applyThemeColor, and init calls them in that order.
 */
package com.telrolin.referandearn

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.telrolin.R
import com.telrolin.activity.BaseActivity
import com.telrolin.manager.LocaleManager
import com.obvivia.views.textviews.OSSCustomFontTextView
import app.referral.ReferralSummaryFragment

open class NetworkActivity : BaseActivity() {
    internal lateinit var toolbar: Toolbar
    internal lateinit var title: OSSCustomFontTextView

    fun getToolbar(): Toolbar = toolbar

    /**
     * toolbar and title are lateinit, so both must be assigned before this runs; reading either
     * while unset throws UninitializedPropertyAccessException.
     */
    fun init() {
        setSupportActionBar(toolbar)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        // The up arrow exists only after setDisplayHomeAsUpEnabled(true), so this tint must follow
        // that call; the safe call skips tinting if there is no icon.
        toolbar.navigationIcon?.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.white), BlendModeCompat.SRC_IN))

        val color = ContextCompat.getColor(this, R.color.light_green_100)
        toolbar.setBackgroundColor(color)

        title.setTextColor(ContextCompat.getColor(this, R.color.white))
        setStatusBarColor(R.color.light_green_100)
        updateStatusBar()

        val titleString = LocaleManager.translate("Title.Network")
        title.text = titleString

        // The fragment is shown last, after the toolbar and status bar are styled.
        showFragment(ReferralSummaryFragment())
    }

    /** The status bar takes the given colour resource once updateStatusBar runs. */
    override fun setStatusBarColor(colorRes: Int) {
        setThemeColor(colorRes)
    }

    fun updateStatusBar() {
        applyThemeColor()
    }
}
