/*
 * Binds the calendar sync views and moves each base-class hook onto a chosen thread. Sync, reset,
 * auth, dialog, sync-state and chooser hooks run as TaskRunner background tasks, and any Throwable
 * they raise goes to the default uncaught-exception handler. checkPermissions, updateProgress,
 * onUserAuthenticated, snackbar, push and invalid-token handlers are posted to MainThreadExecutor
 * instead. onCreate installs this activity's injector as the current binder only around
 * super.onCreate. Every setContentView overload then notifies the injector. onViewReady assigns
 * the view fields, attaches click listeners and ends with init. For example, checkPermissions
 * posts to the main thread, which reaches syncCalendar, which hops to a background task, and the
 * progress update it triggers is posted back to the main thread.
 */
package com.telrolin.calendarsync

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.annotations.Produce
import app.binding.ViewFinder
import app.binding.ViewReadyListener
import app.di.MultiTypeHandler
import com.telrolin.R
import com.telrolin.fcm.OSSFirebaseMsgService
import com.telrolin.manager.LocaleManager
import com.telrolin.rest.ApiError
import com.telrolin.rest.model.OSSAuthResponse
import com.telrolin.rest.model.OSSUser
import com.obvivia.views.textviews.OSSCustomFontTextView
import dialogs.ActivityNavigator
import threading.MainThreadExecutor
import threading.TaskRunner

public class OSSCalendarSyncActivity_ : CalendarSyncBaseActivity(), ViewFinder, ViewReadyListener {
    /**
     * One handler per activity instance: it is the current binder only during super.onCreate and
     * is notified after each setContentView.
     */
    @JvmField
    public val injector: MultiTypeHandler = MultiTypeHandler(13)

    public open override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps whatever binder was current so it can be restored once super.onCreate returns.
        val previousBinder = MultiTypeHandler.currentBinder
        MultiTypeHandler.currentBinder = injector
        // Registered before super.onCreate, so this activity is already a listener when the
        // injector is notified.
        MultiTypeHandler.registerListener(this)
        super.onCreate(savedInstanceState)
        MultiTypeHandler.currentBinder = previousBinder
        // Runs after the previous binder is restored; the overridden setContentView then notifies
        // the injector.
        setContentView(R.layout.activity_calendar_sync)
    }

    public open override fun setContentView(layoutResID: Int): Unit {
        super.setContentView(layoutResID)
        // All three overloads notify, so view binding happens whichever overload a caller uses.
        injector.notifyListeners(this)
    }

    public open override fun setContentView(
        view: View?,
        params: android.view.ViewGroup.LayoutParams?,
    ): Unit {
        super.setContentView(view, params)
        injector.notifyListeners(this)
    }

    public open override fun setContentView(view: View?): Unit {
        super.setContentView(view)
        injector.notifyListeners(this)
    }

    public open override fun checkPermissions(): Unit {
        // Posts the base checkPermissions, which calls the overridden syncCalendar below and so
        // moves back to a background task.
        MainThreadExecutor.post(object : Runnable {
            public open override fun run(): Unit {
                super@OSSCalendarSyncActivity_.checkPermissions()
            }
        })
    }

    public open override fun syncCalendar(): Unit {
        // Runs the base syncCalendar, meaning onSyncStarted plus the link request, in a background
        // task. The caught Throwable is handed to the default handler together with the worker
        // thread.
        TaskRunner.execute(object : TaskRunner.BackgroundTask(0L, "", "") {
            public open override fun run(): Unit {
                try {
                    super@OSSCalendarSyncActivity_.syncCalendar()
                }
                catch (thr: Throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thr)
                }
            }
        })
    }

    public open override fun resetSync(): Unit {
        // Clears calendarLink on a background task; the base method posts the button change to the
        // UI thread itself.
        TaskRunner.execute(object : TaskRunner.BackgroundTask(0L, "", "") {
            public open override fun run(): Unit {
                try {
                    super@OSSCalendarSyncActivity_.resetSync()
                }
                catch (thr: Throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thr)
                }
            }
        })
    }

    public open override fun onAuthResponse(response: OSSAuthResponse): Unit {
        // The base onAuthResponse forwards to onAuthSuccess, so that call also runs on the
        // background task.
        TaskRunner.execute(object : TaskRunner.BackgroundTask(0L, "", "") {
            public open override fun run(): Unit {
                try {
                    super@OSSCalendarSyncActivity_.onAuthResponse(response)
                }
                catch (thr: Throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thr)
                }
            }
        })
    }

    public open override fun onUserAuthenticated(response: OSSAuthResponse, user: OSSUser): Unit {
        // Posted to the main thread; superOnUserAuthenticated calls the base method directly
        // without this hop.
        MainThreadExecutor.post(object : Runnable {
            public open override fun run(): Unit {
                super@OSSCalendarSyncActivity_.onUserAuthenticated(response, user)
            }
        })
    }

    public open override fun showMessageDialog(title: String, message: String): Unit {
        // The base showMessageDialog calls showAlert from this background task.
        TaskRunner.execute(object : TaskRunner.BackgroundTask(0L, "", "") {
            public open override fun run(): Unit {
                try {
                    super@OSSCalendarSyncActivity_.showMessageDialog(title, message)
                }
                catch (thr: Throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thr)
                }
            }
        })
    }

    public open override fun onSyncStarted(): Unit {
        // The base onSyncStarted calls updateProgress, and the override below posts that call back
        // to the main thread.
        TaskRunner.execute(object : TaskRunner.BackgroundTask(0L, "", "") {
            public open override fun run(): Unit {
                try {
                    super@OSSCalendarSyncActivity_.onSyncStarted()
                }
                catch (thr: Throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thr)
                }
            }
        })
    }

    public open override fun updateProgress(progress: Int, animate: Boolean): Unit {
        // Every updateProgress call is posted, so calls made from background tasks reach the base
        // implementation on the main thread.
        MainThreadExecutor.post(object : Runnable {
            public open override fun run(): Unit {
                super@OSSCalendarSyncActivity_.updateProgress(progress, animate)
            }
        })
    }

    public open override fun onSyncCompleted(): Unit {
        TaskRunner.execute(object : TaskRunner.BackgroundTask(0L, "", "") {
            public open override fun run(): Unit {
                try {
                    super@OSSCalendarSyncActivity_.onSyncCompleted()
                }
                catch (thr: Throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thr)
                }
            }
        })
    }

    public open override fun onSyncFailed(): Unit {
        // The base onSyncFailed calls updateProgress, which goes to the main thread, and
        // showMessageDialog, which starts another background task.
        TaskRunner.execute(object : TaskRunner.BackgroundTask(0L, "", "") {
            public open override fun run(): Unit {
                try {
                    super@OSSCalendarSyncActivity_.onSyncFailed()
                }
                catch (thr: Throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thr)
                }
            }
        })
    }

    public open override fun showCalendarChooser(): Unit {
        // Replaces the empty base body: it does not call super and instead navigates from this
        // activity with 0, inside a background task.
        TaskRunner.execute(object : TaskRunner.BackgroundTask(0L, "", "") {
            public open override fun run(): Unit {
                try {
                    ActivityNavigator.navigate(this@OSSCalendarSyncActivity_, 0)
                }
                catch (thr: Throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), thr)
                }
            }
        })
    }

    public open override fun showSnackbar(layout: CoordinatorLayout, text: String): Unit {
        // Snackbar display is posted to the main thread.
        MainThreadExecutor.post(object : Runnable {
            public open override fun run(): Unit {
                super@OSSCalendarSyncActivity_.showSnackbar(layout, text)
            }
        })
    }

    @Produce()
    public open override fun getPushNotificationMessage(pm: OSSFirebaseMsgService.NotificationEvent): Unit {
        // The push-notification handler is posted to the main thread.
        MainThreadExecutor.post(object : Runnable {
            public open override fun run(): Unit {
                super@OSSCalendarSyncActivity_.getPushNotificationMessage(pm)
            }
        })
    }

    @Produce()
    public open override fun handleInvalidAccessToken(error: ApiError): Unit {
        // Invalid-token handling is posted to the main thread.
        MainThreadExecutor.post(object : Runnable {
            public open override fun run(): Unit {
                super@OSSCalendarSyncActivity_.handleInvalidAccessToken(error)
            }
        })
    }

    /**
     * Assigns all lateinit view fields before init reads them. Each lookup is cast to its exact
     * widget type, so a layout mismatch throws ClassCastException.
     */
    public open override fun onViewReady(finder: ViewFinder): Unit {
        this.toolbar = finder.findViewByIdInternal(R.id.toolbar) as Toolbar
        this.title = finder.findViewByIdInternal(R.id.title) as OSSCustomFontTextView
        this.btnCopyCalendarLink = finder.findViewByIdInternal(R.id.copyLink) as Button
        this.subtitleView = finder.findViewByIdInternal(R.id.calendarSubtitle) as TextView
        this.tvMsg = finder.findViewByIdInternal(R.id.instructions) as TextView
        this.tvInstructions = finder.findViewByIdInternal(R.id.howItWorks) as OSSCustomFontTextView
        // Looked up as nullable; the click handler is attached only when the layout contains this
        // view.
        val howItWorks = finder.findViewByIdInternal<View>(R.id.howItWorksLayout)
        this.btnCopyCalendarLink?.setOnClickListener(object : View.OnClickListener {
            public open override fun onClick(v: View?): Unit {
                val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the current calendarLink under the label "Calendar Link". Before the link
                // arrives or after resetSync, the clip holds an empty string.
                val clip = ClipData.newPlainText("Calendar Link", calendarLink)
                clipboard.setPrimaryClip(clip)
                Toast.makeText(this@OSSCalendarSyncActivity_, LocaleManager.translate("Calendar.CopyLink.Copied"), Toast.LENGTH_SHORT).show()
            }
        })
        howItWorks?.setOnClickListener(object : View.OnClickListener {
            public open override fun onClick(v: View?): Unit {
                // Opens the translated how-it-works URL through any app that handles ACTION_VIEW.
                startActivity(Intent(android.content.Intent.ACTION_VIEW, Uri.parse(howItWorksUrl)))
            }
        })
        // Must stay last: init reads toolbar, title, tvMsg, tvInstructions and
        // btnCopyCalendarLink.
        init()
    }

    /**
     * Explicitly delegates to CalendarSyncBaseActivity's findViewById.
     */
    public override fun <T : View?> findViewById(id: Int): T = super<CalendarSyncBaseActivity>.findViewById<T>(id)

    /**
     * Calls the base onUserAuthenticated on the caller's thread, skipping the main-thread post in
     * the override above.
     */
    public fun superOnUserAuthenticated(response: OSSAuthResponse, user: OSSUser): Unit {
        super.onUserAuthenticated(response, user)
    }

    public companion object {
        public const val DEFAULT_FLAG: Int = 0

        /** Static bridges for the Runnable classes that post these steps. */
        @JvmStatic
        public fun afterPerformSync(activity: OSSCalendarSyncActivity_): Unit {
            activity.syncCalendar()
        }

        @JvmStatic
        public fun callOnUserAuthenticated(activity: OSSCalendarSyncActivity_, user: OSSUser, response: OSSAuthResponse): Unit {
            activity.superOnUserAuthenticated(response, user)
        }
    }
}
