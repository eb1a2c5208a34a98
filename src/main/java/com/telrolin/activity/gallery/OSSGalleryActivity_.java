/*
 * Wraps OSSGalleryActivity so that each callback runs on a fixed thread. UI-facing callbacks are
 * posted to the main thread through MainThreadExecutor. The others run as TaskRunner background
 * tasks that forward any Throwable to the default uncaught-exception handler. onCreate and
 * setIntent copy the connectionID extra into connectionId, and onCreate registers this activity on
 * activityHook, which each setContentView overload then notifies. onViewReady sets up the toolbar
 * and title and shows a gallery fragment that receives the connection id when one is present.
 */
package com.telrolin.activity.gallery;

import actions.ActivityAction;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import app.di.MultiTypeHandler;

import dialogs.ActivityNavigator;

import events.EventHandler;

import gallery.MainThreadGalleryFragment;

import screens.OSSGalleryActivity;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class OSSGalleryActivity_
    extends OSSGalleryActivity
    implements ViewFinder, ViewReadyListener
{

    public static final int DEFAULT_FLAGS = 0x0;
    /**
     * Collects the listeners registered while onCreate runs, this activity among them; the
     * setContentView overrides notify it.
     */
    public final MultiTypeHandler activityHook = new MultiTypeHandler(13);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners registered during creation go to this activity's hook
        MultiTypeHandler previousInstance = MultiTypeHandler.currentBinder;
        // The previous binder is saved and put back after super.onCreate, so only registrations
        // made during this creation land in activityHook.
        MultiTypeHandler.currentBinder = activityHook;
        MultiTypeHandler.registerListener(this);
        // The extra is read before super.onCreate and before the layout is set, so connectionId is
        // ready before any later creation step uses it.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("connectionID")) {
            connectionId = extras.getString("connectionID");
        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousInstance;
        // Runs after the binder is restored; the override below notifies activityHook once the
        // layout is in place.
        setContentView(2131558509);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent without connectionID leaves the previous connectionId in place.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("connectionID")) {
            connectionId = extras.getString("connectionID");
        }
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        // Notifying only after super.setContentView lets listeners find views in the new layout.
        activityHook.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        activityHook.notifyListeners(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        activityHook.notifyListeners(this);
    }

    @Override
    public void updateUi() {
        // Runs the activity action on the main thread rather than inline on the caller's thread.
        MainThreadExecutor.post(new ActivityAction(this, 17));
    }

    @Override
    public void onUploadStart() {
        // The base step runs off the main thread; anything it throws goes to the process's default
        // uncaught-exception handler rather than staying inside the task runner.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void onBackgroundWork() {
                try {
                    OSSGalleryActivity_.super.onUploadStart();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void onAuthSuccess(final OSSAuthResponse response) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void onBackgroundWork() {
                try {
                    OSSGalleryActivity_.super.onAuthSuccess(response);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void onViewReady(ViewFinder vf) {
        toolbar = ((Toolbar) vf.findViewById2(2131363338));
        titleView = ((OSSCustomFontTextView) vf.findViewById2(2131363318));
        // The toolbar must be the support action bar before getSupportActionBar is configured on
        // the next lines.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        String s = LocaleManager.translate("Profile.Overview.Gallery.Label");
        titleView.setText(s);
        MainThreadGalleryFragment fragment = new MainThreadGalleryFragment();
        // Arguments are attached only when a connection id exists, so without one the fragment
        // gets no bundle; the key comes from a string resource.
        if (connectionId!= null) {
            Bundle bundle = new Bundle();
            bundle.putString(getString(2131886185), connectionId);
            fragment.setArguments(bundle);
        }
        showFragment(fragment);
    }

    @Override
    public void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
        // The base handler runs later on the main thread; the parameters are final so the runnable
        // can capture them.
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                OSSGalleryActivity_.super.onUserAuthenticated(response, user);
            }

        });
    }

    @Override
    public void onMessage(final String errorCode, final String message) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void onBackgroundWork() {
                try {
                    OSSGalleryActivity_.super.onMessage(errorCode, message);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void onRefresh() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void onBackgroundWork() {
                try {
                    OSSGalleryActivity_.super.onRefresh();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void onProgressUpdate(final int percent, final boolean done) {
        // Progress can be reported from any thread, while the base update always runs on the main
        // thread.
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                OSSGalleryActivity_.super.onProgressUpdate(percent, done);
            }

        });
    }

    @Override
    public void onDataReload() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void onBackgroundWork() {
                try {
                    OSSGalleryActivity_.super.onDataReload();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void onRequestFailed() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void onBackgroundWork() {
                try {
                    OSSGalleryActivity_.super.onRequestFailed();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void onLogout() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void onBackgroundWork() {
                try {
                    OSSGalleryActivity_.super.onLogout();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void onSaveComplete() {
        // Unlike the other background overrides, this one does not call the base method; it opens
        // a screen through ActivityNavigator from the background task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {


            @Override
            public void onBackgroundWork() {
                try {
                    ActivityNavigator.open(OSSGalleryActivity_.this, 0);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    @Override
    public void showSnackbar(final CoordinatorLayout container, final String message) {
        // The snackbar is always shown from the main thread, whichever thread asks for it.
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                OSSGalleryActivity_.super.showSnackbar(container, message);
            }

        });
    }

    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent notification) {
        // The event is moved to the main thread before the base handler runs, whatever thread
        // delivered it.
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                OSSGalleryActivity_.super.getPushNotificationMessage(notification);
            }

        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError error) {
        // The invalid-token event is likewise handled by the base method on the main thread.
        MainThreadExecutor.post(new Runnable() {


            @Override
            public void run() {
                OSSGalleryActivity_.super.handleInvalidAccessToken(error);
            }

        });
    }

}
