/*
 * Most callbacks of PhotoUploadActivity are forwarded to their base versions through TaskRunner
 * tasks or MainThreadExecutor posts, and the layout's views are bound once content is set.
 * onCreate reads the serialized request extra into clockState, registers this activity as a
 * listener, and installs its own MultiTypeHandler as the static currentBinder for the length of
 * the base onCreate. Each setContentView overload then notifies that handler, and onViewReady
 * pulls the views by id into the base fields. A static helper lets other code reach the base
 * onAuthUser directly, without the posting wrapper in this class's override.
 */
package com.telrolin.timeclock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.timeclock.R;
import com.obvivia.views.imageviews.CircularImageView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import dialogs.ActivityNavigator;
import pl.bclogic.pulsator4droid.library.PulsatorLayout;
import requests.TimeClockRequest;
import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;

/**
 * Most base callbacks are overridden here to hand the super call to TaskRunner.execute or MainThreadExecutor.post instead
 * of running it directly. The "requestObj" extra is copied into clockState both on create and on
 * every setIntent.
 */
public final class PhotoUploadActivity_ extends PhotoUploadActivity implements ViewFinder, ViewReadyListener
{
    /**
     * Each activity has its own handler; onCreate makes it the static currentBinder only around
     * the base onCreate, and every setContentView overload notifies it.
     */
    public final MultiTypeHandler multiTypeHandler = new MultiTypeHandler(13);

    @Override
    public final void loadData()
    {
        // Only the task body catches: any Throwable from super.loadData is passed to the current
        // thread's default uncaught handler and is never rethrown to this caller. The other
        // TaskRunner-routed methods follow the same pattern.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void a()
            {
                try
                {
                    PhotoUploadActivity_.super.loadData();
                }
                catch (Throwable th)
                {
                    // Reports the failure on whichever thread runs the task; if no default handler
                    // was ever set, getDefaultUncaughtExceptionHandler returns null and this line
                    // throws NullPointerException instead.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void showLoading()
    {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void a()
            {
                try
                {
                    PhotoUploadActivity_.super.showLoading();
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * Position handed to ActivityNavigator.navigate by openNavigation; nothing else in this class
     * reads it.
     */
    public static final int DEFAULT_POSITION = 0;

    /**
     * Looks up each view through the given finder rather than through this activity, so the finder
     * must already hold the inflated content; a view of a different type under one of these ids
     * fails its cast with ClassCastException.
     */
    @Override
    public final void onViewReady(ViewFinder inst)
    {
        rootLayout = (CoordinatorLayout) inst.findViewById2(R.id.timeCardContainer);
        titleText = (OSSCustomFontTextView) inst.findViewById2(R.id.pulsateTitle);
        subtitleText = (OSSCustomFontTextView) inst.findViewById2(R.id.pulsateSubTitle);
        FrameLayout clockingProgress = (FrameLayout) inst.findViewById2(R.id.clockingProgress);
        pulsator = (PulsatorLayout) inst.findViewById2(R.id.pulsator);
        photoView = (CircularImageView) inst.findViewById2(R.id.captureImage);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        // Install this activity's view notifier while the base class builds its views.
        MultiTypeHandler old = MultiTypeHandler.currentBinder;
        // The handler becomes current before registerListener and before the base onCreate, and
        // the previous binder is put back after the base onCreate returns, so the swap lasts only
        // for that call.
        MultiTypeHandler.currentBinder = multiTypeHandler;
        MultiTypeHandler.registerListener(this);
        Bundle bundle = getIntent().getExtras();
        // A missing bundle or key leaves clockState as it was; any other Serializable stored under
        // this key makes the cast throw ClassCastException.
        if (bundle != null && bundle.containsKey("requestObj"))
        {
            super.clockState = (TimeClockRequest) bundle.getSerializable("requestObj");
        }
        // Runs after clockState is set, so any read of clockState inside the base onCreate already
        // sees the request from the launching intent.
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = old;
    }

    @Override
    public final void onAuthResponse(final OSSAuthResponse authResponse)
    {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void a()
            {
                try
                {
                    PhotoUploadActivity_.super.onAuthResponse(authResponse);
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onAuthUser(final OSSAuthResponse authResponse, final OSSUser currentUser)
    {
        // Unlike the TaskRunner-routed methods, there is no catch here. A Throwable from
        // super.onAuthUser is not sent to the uncaught handler by this code.
        threading.MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Both arguments reach the base onAuthUser unchanged; handleAuthResponse reaches
                // the same base method through authUserNow without this post.
                PhotoUploadActivity_.super.onAuthUser(authResponse, currentUser);
            }
        });
    }


    @Override
    public final void showError(final String title, final String content)
    {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void a()
            {
                try
                {
                    PhotoUploadActivity_.super.showError(title, content);
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void hideLoading()
    {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void a()
            {
                try
                {
                    PhotoUploadActivity_.super.hideLoading();
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * The id and flag are captured as they are and passed to the base method from the posted
     * Runnable; this override adds no range check on id.
     */
    @Override
    public final void updateProgress(final int id, final boolean showLinearProgress)
    {
        threading.MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                PhotoUploadActivity_.super.updateProgress(id, showLinearProgress);
            }
        });
    }

    @Override
    public final void onSuccess()
    {
        // Same wrapping as the other TaskRunner calls: a Throwable from the base onSuccess goes to
        // the default uncaught handler rather than to the caller.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void a()
            {
                try
                {
                    PhotoUploadActivity_.super.onSuccess();
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    @Override
    public final void onFailure()
    {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void a()
            {
                try
                {
                    PhotoUploadActivity_.super.onFailure();
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * Does not call the base openNavigation; it navigates from this activity to DEFAULT_POSITION,
     * which is 0, inside a TaskRunner task.
     */
    @Override
    public final void openNavigation()
    {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void a()
            {
                try
                {
                    ActivityNavigator.navigate(PhotoUploadActivity_.this, PhotoUploadActivity_.DEFAULT_POSITION);
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * The layout argument is used as given, not the rootLayout that onViewReady found.
     */
    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String message)
    {
        threading.MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                PhotoUploadActivity_.super.showSnackbar(coordinatorLayout, message);
            }
        });
    }

    @Override
    public final void setIntent(Intent intent)
    {
        // The base setIntent runs first so getIntent returns the new intent; an intent without
        // requestObj keeps the clockState read earlier, for example the one from onCreate.
        super.setIntent(intent);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("requestObj"))
        {
            super.clockState = (TimeClockRequest) bundle.getSerializable("requestObj");
        }
    }

    @Override
    public final void updateUi()
    {
        threading.MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                PhotoUploadActivity_.super.updateUi();
            }
        });
    }

    /**
     * The payload is captured by reference in the task; this override makes no copy of it.
     */
    @Override
    public final void submitTimecard(final com.google.gson.JsonObject payload)
    {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "")
        {
            @Override
            public final void a()
            {
                try
                {
                    PhotoUploadActivity_.super.submitTimecard(payload);
                }
                catch (Throwable th)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
                }
            }
        });
    }

    /**
     * Unlike most overrides here this one is not final; it keeps the Produce annotation and only
     * reposts the event to the base method.
     */
    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message)
    {
        threading.MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                PhotoUploadActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError error)
    {
        // The error is forwarded unchanged, and like the other posted calls there is no catch
        // around the base method.
        threading.MainThreadExecutor.post(new Runnable()
        {
            @Override
            public void run()
            {
                PhotoUploadActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // notifyListeners runs only after super.setContentView, so the views from the new content already exist.
        // The other two overloads keep the same order.
        multiTypeHandler.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        multiTypeHandler.notifyListeners(this);
    }

    /**
     * This overload is not final, unlike the other two, but it keeps the same order of the base
     * call first and the notification second.
     */
    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        multiTypeHandler.notifyListeners(this);
    }

    /** Runs the base login completion for PhotoUploadAuthRunnable, which cannot call super. */
    public static void handleAuthResponse(PhotoUploadActivity_ activity, OSSUser user, OSSAuthResponse response)
    {
        // The parameters arrive as user then response but authUserNow takes response first; a null
        // activity throws NullPointerException here.
        activity.authUserNow(response, user);
    }

    /**
     * A super call can be made only from an instance method of this class, so this private bridge
     * lets the static helper reach the base onAuthUser and skip this class's override with its
     * MainThreadExecutor post.
     */
    private void authUserNow(OSSAuthResponse response, OSSUser user)
    {
        super.onAuthUser(response, user);
    }
}
