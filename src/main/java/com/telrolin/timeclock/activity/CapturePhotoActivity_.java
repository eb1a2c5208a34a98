/*
 * Subclass of CapturePhotoActivity that moves many base-class callbacks onto other threads: most
 * run inside a TaskRunner background task that hands any Throwable to the default
 * uncaught-exception handler, while the UI-facing ones are posted to the main thread through
 * MainThreadExecutor. Every setContentView overload makes the injector notify its listeners, which
 * leads to onViewReady; that method binds the views, wires the action and close buttons and then
 * calls init(). Intent extras are copied into base-class fields before super.onCreate and again
 * whenever setIntent replaces the intent. Callers launch the screen through builder(), whose
 * IntentBuilder puts the clockAction and lastLocation extras.
 */
package com.telrolin.timeclock.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.camera.view.PreviewView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSShift;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.timeclock.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.Executor;

import androidx.camera.core.ImageCapture;
import androidx.core.content.ContextCompat;
import app.annotations.Produce;
import intents.ActivityIntentBuilder;
import app.di.MultiTypeHandler;
import dialogs.ActivityNavigator;
import androidx.core.app.ActivityCompat;
import photo.PhotoSavedCallback;
import results.ActivityResult;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import threading.TaskRunner.BackgroundTask;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import pl.bclogic.pulsator4droid.library.PulsatorLayout;

public final class CapturePhotoActivity_ extends CapturePhotoActivity implements ViewFinder, ViewReadyListener {
    /**
     * Set to 0 in the static block below; requestLocation passes it to ActivityNavigator.navigate.
     */
    public static final int DEFAULT_REQUEST_CODE;

    /**
     * Made the current binder while onCreate runs, and notified after every setContentView so that
     * onViewReady runs once the layout exists.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    /**
     * Puts extras on the intent held by ActivityIntentBuilder; the keys used here must match the
     * ones readIntentExtras looks for.
     */
    public static final class IntentBuilder extends ActivityIntentBuilder<IntentBuilder> {
        public IntentBuilder(android.content.Context context, Class cls) {
            super(context, cls);
        }

        public final void clockAction(int i) {
            this.intent.putExtra("clockAction", i);
        }

        public final void lastLocation(Location location) {
            this.intent.putExtra("lastLocation", location);
        }

        /**
         * An Activity context starts the screen for a result with request code i; any other
         * context uses plain startActivity, so i is ignored and no result comes back. The returned
         * ActivityResult is the same in both branches.
         */
        public final ActivityResult start(int i) {
            Context context = this.context;
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(this.intent, i, null);
            } else {
                context.startActivity(this.intent);
            }
            return new ActivityResult(8);
        }
    }

    static {
        DEFAULT_REQUEST_CODE = 0;
    }

    public static IntentBuilder builder(android.content.Context c) {
        return new IntentBuilder(c, CapturePhotoActivity_.class);
    }

    @Override
    public final void reloadData() {
        // Returns at once and runs the base reloadData on a background task, so callers must not
        // expect its effects yet; a Throwable goes to the default uncaught-exception handler
        // instead of reaching the caller. refreshStatus, applyAuthResponse, showMessage,
        // onDataLoaded, refreshUi and clearState use the same pattern.
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CapturePhotoActivity_.super.reloadData();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void refreshStatus() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CapturePhotoActivity_.super.refreshStatus();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void applyAuthResponse(final OSSAuthResponse authResponse) {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CapturePhotoActivity_.super.applyAuthResponse(authResponse);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onUserAuthenticated(OSSAuthResponse authResponse, OSSUser user) {
        // Posts a task that carries this activity, the user and the response; the base
        // onUserAuthenticated is reached later through invokeSuperOnUserAuthenticated.
        MainThreadExecutor.post(new CapturePhotoUserTask(this, user, authResponse));
    }

    @Override
    public final void showMessage(final String title, final String message) {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CapturePhotoActivity_.super.showMessage(title, message);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void onDataLoaded() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CapturePhotoActivity_.super.onDataLoaded();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void setClockState(final int state, final boolean enabled) {
        // Posted to the main thread without a try/catch, so an exception from the base method
        // surfaces there rather than in the default handler call used by the background tasks.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                CapturePhotoActivity_.super.setClockState(state, enabled);
            }
        });
    }

    @Override
    public final void refreshUi() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CapturePhotoActivity_.super.refreshUi();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void clearState() {
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CapturePhotoActivity_.super.clearState();
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void requestLocation() {
        // Does not call the base requestLocation; it navigates with DEFAULT_REQUEST_CODE (0) from
        // a background task.
        TaskRunner.execute(new BackgroundTask(0L, "", "") {
            @Override
            public final void execute() {
                try {
                    CapturePhotoActivity_ c = CapturePhotoActivity_.this;
                    ActivityNavigator.navigate(c, DEFAULT_REQUEST_CODE);
                } catch (Throwable throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }
        });
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout coordinatorLayout, final String message) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                CapturePhotoActivity_.super.showSnackbar(coordinatorLayout, message);
            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent pushMessage) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                CapturePhotoActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                CapturePhotoActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        // Each lookup is cast to a fixed widget type, so a layout whose id points at a different
        // widget fails here with ClassCastException. The null checks below only skip wiring a
        // button that is missing.
        this.titleView = (OSSCustomFontTextView) viewFinder.findViewById(R.id.titleViewCapturePhoto);
        this.subtitleView = (OSSCustomFontTextView) viewFinder.findViewById(R.id.subtitleViewCapturePhoto);
        this.descriptionView = (OSSCustomFontTextView) viewFinder.findViewById(R.id.descriptionCapturePhoto);
        this.imageView = (ImageView) viewFinder.findViewById(R.id.capturePhotoImageView);
        RelativeLayout tutorialLayout = (RelativeLayout) viewFinder.findViewById(R.id.conTutorial);
        this.headerLayout = (RelativeLayout) viewFinder.findViewById(R.id.rel_header_layout);
        this.actionButton = (Button) viewFinder.findViewById(R.id.btnCapturePhotoAction);
        this.closeButton = (ImageButton) viewFinder.findViewById(R.id.ivCloseCapturePhoto);
        this.overlayLayout2 = (FrameLayout) viewFinder.findViewById(R.id.overlay_layout_parent_2);
        this.pulsatorLayout = (PulsatorLayout) viewFinder.findViewById(R.id.action_button_layout);
        this.previewContainer = (FrameLayout) viewFinder.findViewById(R.id.view_finder);
        this.cameraPreview = (PreviewView) viewFinder.findViewById(R.id.camera_preview);
        View view = this.actionButton;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view2) {
                    CapturePhotoActivity_ c = CapturePhotoActivity_.this;
                    // The button label decides whether it asks for the camera permission or takes the photo
                    if (c.actionButton.getText().toString().equals(LocaleManager.translate("Common.YesPlease"))) {
                        // Request code 1 marks this CAMERA permission request.
                        ActivityCompat.requestPermissions(c, new String[]{"android.permission.CAMERA"}, 1);
                        return;
                    }
                    // A label that matches neither known text only logs and does nothing.
                    if (!c.actionButton.getText().toString().equals(LocaleManager.translate("Profile.Overview.Gallery.TakePhoto"))) {
                        Log.i("com.telrolin.timeclock.activity.b", "Invalid case");
                        return;
                    }
                    final PhotoSelectionHandler photoSelectionHandler = new PhotoSelectionHandler(c);
                    ImageCapture imageCapture = c.imageCapture;
                    // Locale.US keeps the digits ASCII on any device locale; the name runs from
                    // year to millisecond joined by hyphens, so two captures clash only within the
                    // same millisecond.
                    final String format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(Long.valueOf(System.currentTimeMillis()));
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", format);
                    contentValues.put("mime_type", "image/jpeg");
                    // relative_path is a MediaStore column from API 29, so it is set only above P;
                    // older versions store the image in the collection's default folder.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                        contentValues.put("relative_path", "Pictures/CameraX-Image");
                    }
                    // Writes the JPEG into the shared external images collection through the
                    // content resolver rather than to a file path.
                    ImageCapture.OutputFileOptions outputOptions = new ImageCapture.OutputFileOptions.Builder(c.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues).build();
                    Executor mainExecutor = ContextCompat.getMainExecutor(c);
                    // The save callback runs on the main executor and hands the result to the
                    // PhotoSelectionHandler built above.
                    imageCapture.takePicture(outputOptions, mainExecutor, new PhotoSavedCallback(photoSelectionHandler));
                    // Disabled right after starting the capture so further taps cannot start a
                    // second one while this one is pending.
                    c.actionButton.setEnabled(false);
                }
            });
        }
        View view2 = this.closeButton;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view3) {
                    CapturePhotoActivity_.this.finish();
                }
            });
        }
        // Runs after both listeners are attached, so init sees a fully bound screen.
        init();
    }

    /**
     * A field changes only when its key is present; missing extras leave earlier values as they
     * were. IntentBuilder sets only clockAction and lastLocation, so shift, radius and disclaimers
     * come only from extras the caller puts on the intent itself.
     */
    public final void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("clockAction")) {
                this.clockAction = extras.getInt("clockAction");
            }
            if (extras.containsKey("lastLocation")) {
                this.lastLocation = (Location) extras.getParcelable("lastLocation");
            }
            if (extras.containsKey("shift")) {
                this.shift = (OSSShift) extras.getSerializable("shift");
            }
            if (extras.containsKey("radius")) {
                this.radius = extras.getFloat("radius");
            }
            if (extras.containsKey("disclaimers")) {
                this.disclaimers = (ArrayList) extras.getSerializable("disclaimers");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Use this activity's handler while the base class creates its views, then restore the previous one
        MultiTypeHandler multiTypeHandler = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.injector;
        // Registers this activity so that the injector's notifyListeners calls onViewReady.
        MultiTypeHandler.registerListener(this);
        // Read before super.onCreate so the base setup already sees clockAction, lastLocation and
        // the other fields.
        readIntentExtras();
        super.onCreate(bundle);
        MultiTypeHandler.currentBinder = multiTypeHandler;
    }

    @Override
    public final void setContentView(int i) {
        // Notifying after the layout is set lets onViewReady find the views; calling any
        // setContentView again binds the views once more, re-attaches the listeners and runs init
        // again.
        super.setContentView(i);
        this.injector.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extras so fields follow the new intent; keys absent from it keep their old
        // values.
        readIntentExtras();
    }

    @Override
    public final void refreshShift() {
        // Posts kind 0 of ActivityActionRunnable, which reaches the base refreshShift through
        // invokeSuperUiTask.
        MainThreadExecutor.post(new ActivityActionRunnable(this, 0));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.injector.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.injector.notifyListeners(this);
    }

    /** Runs the base refreshShift for the posted ActivityActionRunnable (kind 0). */
    public static void invokeSuperUiTask(CapturePhotoActivity_ activity) {
        // A static method cannot call super, so it goes through the private refreshShiftNow, which
        // runs on the caller's thread.
        activity.refreshShiftNow();
    }

    /** Runs the base login completion for CapturePhotoUserTask, which cannot call super. */
    public static void invokeSuperOnUserAuthenticated(CapturePhotoActivity_ activity, OSSUser user, OSSAuthResponse response) {
        // Swaps the arguments back into the base method's order, response first and user second.
        activity.userAuthenticatedNow(response, user);
    }

    private void refreshShiftNow() {
        // Calls the base refreshShift directly, skipping the main-thread post in the override
        // above.
        super.refreshShift();
    }

    private void userAuthenticatedNow(OSSAuthResponse response, OSSUser user) {
        // Calls the base onUserAuthenticated directly, skipping the post in the override so the
        // task does not loop back into itself.
        super.onUserAuthenticated(response, user);
    }
}
