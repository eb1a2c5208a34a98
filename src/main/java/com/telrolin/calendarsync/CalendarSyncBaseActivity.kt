/*
 * Sets up the calendar sync screen: it styles the toolbar and the copy-link button, fills the text
 * through LocaleManager, and asks the server for the calendar link. init must run only after every
 * view field is assigned. It disables the copy button and enqueues getCalendarLink with a
 * DispatchCallback built from the OSSCalendarSyncActivity_ subclass. The sync hooks only move
 * updateProgress, to 0 at start and to 100 on completion or failure, and failure also shows a
 * translated dialog. resetSync clears calendarLink and disables the button again.
 */
package com.telrolin.calendarsync

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.telrolin.rest.model.OSSAuthResponse
import app.di.DispatchCallback
import com.telrolin.R
import com.telrolin.rest.model.calendarsync.CalendarLink
import retrofit2.Callback
import com.telrolin.activity.BaseActivity
import com.telrolin.manager.LocaleManager
import com.telrolin.rest.ApiClient2
import com.obvivia.views.textviews.OSSCustomFontTextView

@Suppress("UNCHECKED_CAST")
public open class CalendarSyncBaseActivity : BaseActivity() {
    lateinit var toolbar: Toolbar
    lateinit var title: OSSCustomFontTextView
    lateinit var btnCopyCalendarLink: Button
    lateinit var subtitleView: TextView
    lateinit var tvMsg: TextView
    lateinit var tvInstructions: OSSCustomFontTextView
    /**
     * Translated when the instance is constructed, before onCreate runs.
     */
    val howItWorksUrl: String = LocaleManager.translate("Calendar.Instructions.HowItWorks.URL")

    @JvmField
    var calendarLink: String? = ""

    /**
     * Precondition: all six lateinit views must already be assigned, or the first access throws
     * UninitializedPropertyAccessException; the subclass calls this as the last step of
     * onViewReady.
     */
    fun init() {
        super.setSupportActionBar(toolbar)
        super.getSupportActionBar()?.setDisplayHomeAsUpEnabled(true)
        super.getSupportActionBar()?.setDisplayShowTitleEnabled(false)

        // Set toolbar colors
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.dark_grey))
        // Tints the up arrow black with SRC_IN; if the toolbar has no navigation icon yet, this
        // step is skipped.
        toolbar.navigationIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(ContextCompat.getColor(this, R.color.black), BlendModeCompat.SRC_IN)
        setThemeColor(
            R.color.dark_grey)

        // Set title and other text
        title.text = LocaleManager.translate("Common.Calendar.Sync")
        tvMsg.text = LocaleManager.translate("Calendar.Instructions.Text")
        tvInstructions.text = LocaleManager.translate("Calendar.Instructions.Link")
        title.setTextColor(ContextCompat.getColor(this, R.color.black))
        btnCopyCalendarLink.setTextColor(ContextCompat.getColor(this, R.color.white))

        // Disable copy button initially
        btnCopyCalendarLink.isEnabled = false
        // toUpperCase uses the device's default locale, not the translation's locale.
        btnCopyCalendarLink.text = LocaleManager.translate("Calendar.CopyLink").toUpperCase()
        val accentColor = ContextCompat.getColor(this, R.color.orange)
        (btnCopyCalendarLink.background as GradientDrawable).apply {
            setColor(accentColor)
            if (accentColor != Color.TRANSPARENT) setStroke(3, accentColor)
            btnCopyCalendarLink.background = this
        }

        // Progress starts at 0 before the link request is sent.
        updateProgress(0, true)

        // This cast requires the runtime instance to be OSSCalendarSyncActivity_, which is passed
        // as both arguments of DispatchCallback.
        val activity = this as OSSCalendarSyncActivity_
        ApiClient2().getApi().getCalendarLink().enqueue(DispatchCallback(activity, activity) as Callback<CalendarLink>)
    }

    /** The copy-link button, as the link callback names it. */
    fun getCopyLinkButton(): Button = btnCopyCalendarLink

    /** Syncing is asking the server for the calendar link again; no device permission is needed. */
    open fun checkPermissions() {
        syncCalendar()
    }

    open fun syncCalendar() {
        onSyncStarted()
        val activity = this as OSSCalendarSyncActivity_
        ApiClient2().getApi().getCalendarLink().enqueue(DispatchCallback(activity, activity) as Callback<CalendarLink>)
    }

    open fun resetSync() {
        calendarLink = ""
        // Posted to the UI thread because the subclass runs resetSync inside a background task.
        runOnUiThread { btnCopyCalendarLink.isEnabled = false }
    }

    override fun onAuthResponse(response: OSSAuthResponse) {
        onAuthSuccess(response)
    }

    open fun showMessageDialog(title: String, message: String) {
        showAlert(title, message)
    }

    open fun onSyncStarted() {
        updateProgress(0, true)
    }

    open fun onSyncCompleted() {
        updateProgress(100, true)
    }

    open fun onSyncFailed() {
        // Failure also ends at 100, so the progress indicator settles the same way it does on
        // success.
        updateProgress(100, true)
        showMessageDialog("", LocaleManager.translate("Calendar.CopyLink.Failed"))
    }

    open fun showCalendarChooser() {
    }
}
