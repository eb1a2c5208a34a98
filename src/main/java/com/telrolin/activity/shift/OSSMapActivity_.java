/*
 * Shift map screen that routes inherited lifecycle, authentication and UI callbacks through a task
 * runner or a posted runnable instead of running them directly. Some callbacks go to
 * threading.TaskRunner as a BackgroundTask whose failures are handed to the default uncaught
 * exception handler; others are posted to threading.MainThreadExecutor with no catch. onCreate
 * reads the shift or swap from the intent extras, runs the base onCreate with injectionHelper as
 * MultiTypeHandler.currentBinder, and then sets the layout. Each setContentView override notifies
 * injectionHelper's listeners, and onViewReady binds the views and the directions button before
 * calling init. Static bridges let posted runnables reach the inherited onUserAuthenticated and
 * refreshUi.
 */
package com.telrolin.activity.shift;

import app.di.MultiTypeHandler;

import events.EventHandler;
import dialogs.ActivityNavigator;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSShiftSwap;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.timeclock.activity.ActivityActionRunnable;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class OSSMapActivity_ extends ShiftMapBaseActivity implements app.binding.ViewFinder, app.binding.ViewReadyListener {

    /**
     * Instance binder that is installed as the current MultiTypeHandler binder during onCreate and
     * notified after each of the three setContentView overrides.
     */
    public final MultiTypeHandler injectionHelper = new MultiTypeHandler(13);

    @Override
    public final void onBackgrounded() {
        // The inherited method runs inside BackgroundTask.a(), and any Throwable, errors included,
        // goes to the default uncaught exception handler instead of escaping the task; the other
        // TaskRunner-wrapped callbacks below follow the same pattern.
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSMapActivity_.super.onBackgrounded();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onForeground() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSMapActivity_.super.onForeground();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onAuthSuccess(final OSSAuthResponse response) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSMapActivity_.super.onAuthSuccess(response);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse response, final OSSUser user) {
        // A named runnable carries user and response because it must reach the inherited method
        // through superOnUserAuthenticated, and an outside class can't use OSSMapActivity_.super.
        threading.MainThreadExecutor.post(new ShiftAuthRunnable(this, user, response));
    }

    @Override
    public final void showAlert(final String title, final String message) {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSMapActivity_.super.showAlert(title, message);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onForegrounded() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSMapActivity_.super.onForegrounded();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void updateState(final int progress, final boolean show) {
        // Posted with no try/catch, so a failure in the base updateState surfaces wherever
        // MainThreadExecutor runs it; showSnackbar and both event handlers work the same way.
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSMapActivity_.super.updateState(progress, show);
            }
        });
    }

    @Override
    public final void onBackgroundStart() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSMapActivity_.super.onBackgroundStart();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void onBackgroundStop() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    OSSMapActivity_.super.onBackgroundStop();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void navigateToHome() {
        threading.TaskRunner.execute(new threading.TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void a() {
                try {
                    // Unlike the other TaskRunner callbacks, this one doesn't call the inherited
                    // navigateToHome; it opens ActivityNavigator with this activity and 0.
                    ActivityNavigator.open(OSSMapActivity_.this, 0);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout layout, final String message) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSMapActivity_.super.showSnackbar(layout, message);
            }
        });
    }

    @Override
    @EventHandler
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent msg) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSMapActivity_.super.getPushNotificationMessage(msg);
            }
        });
    }

    @Override
    @EventHandler
    public void handleInvalidAccessToken(final ApiError apiError) {
        threading.MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSMapActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    /**
     * Copies the shift and swap extras into the inherited fields. A null extras bundle or a
     * missing key leaves that field at its previous value, so both fields can be set at once, and
     * init then prefers currentShift.
     */
    public final void loadShiftFromIntent() {
        Intent intent = getIntent();
        Bundle args = intent.getExtras();
        if (args != null) {
            if (args.containsKey("currentOSSShift")) {
                currentShift = (OSSShift) args.getSerializable("currentOSSShift");
            }
            if (args.containsKey("swapOSSShift")) {
                swapShift = (OSSShiftSwap) args.getSerializable("swapOSSShift");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The previous binder is saved so it can be restored after super.onCreate.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injectionHelper;
        // registerListener is called while injectionHelper is the current binder, with this
        // activity passed as the ViewReadyListener.
        MultiTypeHandler.registerListener(this);
        // Runs before super.onCreate so that currentShift and swapShift are already set when the
        // base onCreate, and later init, read them.
        loadShiftFromIntent();
        super.onCreate(savedInstanceState);
        // The previous binder is restored before setContentView, so only onCreate runs with
        // injectionHelper installed.
        MultiTypeHandler.currentBinder = previousBinder;
        // Goes through the override below, which notifies injectionHelper's listeners once the
        // layout is in place.
        setContentView(2131558469);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        injectionHelper.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only currentShift and swapShift are refreshed here; the coordinates, addressLabel and
        // text views keep what init last set until init runs again.
        loadShiftFromIntent();
    }

    @Override
    public final void refreshUi() {
        threading.MainThreadExecutor.post(new ActivityActionRunnable(this, 3));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyListeners(this);
    }

    // Gives ShiftAuthRunnable access to the base implementation.
    public static void superOnUserAuthenticated(OSSMapActivity_ activity, OSSUser user, OSSAuthResponse response) {
        // The static bridge takes user before response, while the private helper and
        // onUserAuthenticated take response first, so the order is swapped here.
        activity.callSuperOnUserAuthenticated(response, user);
    }

    private void callSuperOnUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        super.onUserAuthenticated(response, user);
    }

    @Override
    public final void onViewReady(app.binding.ViewFinder binding) {
        // Every view is looked up on the ViewFinder passed in, and the fields that init reads
        // (toolbar, locationLabel, addressText, labelText, headerImage) must be assigned before
        // init runs at the end.
        OSSCustomFontTextView textView = (OSSCustomFontTextView) binding.findViewById(2131362423);
        labelText = (OSSCustomFontTextView) binding.findViewById(2131361890);
        addressText = (OSSCustomFontTextView) binding.findViewById(2131361888);
        headerImage = (ImageView) binding.findViewById(2131363485);
        locationLabel = (OSSCustomFontTextView) binding.findViewById(2131363318);
        toolbar = (Toolbar) binding.findViewById(2131363338);
        CoordinatorLayout layout = (CoordinatorLayout) binding.findViewById(2131362159);
        View directionsBtn = (ImageView) binding.findViewById(2131362714);
        // The button is optional: when it is absent no directions listener is set, and init still
        // runs.
        if (directionsBtn != null) {
            directionsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads latitude, longitude and addressLabel at click time, so it uses
                    // whatever init assigned. Example: latitude 40.5, longitude -3.7 and label
                    // Depot give geo:40.5,-3.7?q=40.5%2C-3.7(Depot)&z=16, because Uri.encode
                    // escapes the comma but leaves the parentheses.
                    final String latLng = latitude + "," + longitude;
                    final String label = latitude + "," + longitude + "(" + addressLabel + ")";
                    Uri gmmIntentUri = Uri.parse("geo:"
                            + latLng
                            + "?q="
                            + Uri.encode(label)
                            + "&z="
                            + 16);
                    // ACTION_VIEW with a geo URI lets any installed map app handle the request,
                    // with the point as the query and zoom level 16.
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    startActivity(mapIntent);
                }
            });
        }
        // init runs here, after the views are bound, not in onCreate.
        init();
    }

    /**
     * Lets the posted runnable run the inherited refreshUi on the main thread.
     */
    public static void callSuperOnRetry(OSSMapActivity_ activity) {
        activity.superRefreshUi();
    }

    private void superRefreshUi() {
        super.refreshUi();
    }
}
