package com.telrolin.referandearn

import androidx.appcompat.widget.Toolbar
import com.telrolin.activity.BaseActivity
import com.telrolin.manager.LocaleManager
import com.obvivia.views.textviews.OSSCustomFontTextView
import app.referral.ReferralSummaryFragment

open class NetworkActivity : BaseActivity() {
    private lateinit var toolbar: Toolbar
    private lateinit var title: OSSCustomFontTextView

    /**
     * Throws UninitializedPropertyAccessException if called before toolbar is assigned.
     */
    final override fun getToolbar(): Toolbar = toolbar

    final override fun init() {
        // Must run first: supportActionBar is read through ?. below, so calls made before a
        // toolbar is set would silently do nothing.
        setSupportActionBar(toolbar)

        supportActionBar?.o(true)
        supportActionBar?.p()
        toolbar.navigationIcon?.setColorFilter(k0.a_2.a(R.color.white))

        val color = i0.a_2.getColor(this, R.color.light_green_100)
        toolbar.setBackgroundColor(color)

        title.setTextColor(i0.a_2.getColor(this, R.color.white))
        setStatusBarColor(R.color.light_green_100)
        updateStatusBar()

        val titleString = LocaleManager.translate("Title.Network")
        title.text = titleString

        showFragment(ReferralSummaryFragment())
    }
}
