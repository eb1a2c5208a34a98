/*
 * Wraps an avatar crop-and-upload screen so that each inherited step runs on a chosen thread.
 * Data, credential and upload work goes to TaskRunner background tasks, while view, message and
 * notification work is posted to the main thread through MainThreadExecutor. CropBuilder puts the
 * image url into an Intent and starts the screen, and onCreate reads those extras before the
 * superclass initialises. Each setContentView notifies the injector's listeners, and onViewReady
 * binds the views. Pressing save crops the image, shows the crop, and has uploadAvatar build a
 * Retrofit client on a background thread and enqueue the request, handing the bitmap to its
 * callback.
 */
package com.telrolin.activity.gallery;

import app.di.MultiTypeHandler;

import events.EventHandler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import com.canhub.cropper.CropImageView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import delayed.ActionRunnable;
import dialogs.ActivityNavigator;
import intents.ActivityIntentBuilder;
import network.ApiCallback;
import upload.UploadRequest;
import network.service.ClientLogService;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import results.ActivityResult;
import callbacks.ApiRequestCallback;

@SuppressWarnings("all")
public final class OSSCropImage_ extends AvatarCropActivity implements ViewFinder, ViewReadyListener, delayed.ActionRunnable.Target {

  /**
   * Index handed to ActivityNavigator.open by openSettings.
   */
  public static final int DEFAULT_INDEX = 0x0;

  /**
   * Per-activity handler installed as MultiTypeHandler.currentBinder while the superclass onCreate
   * runs, and notified after every setContentView.
   */
  public final MultiTypeHandler injector = new MultiTypeHandler(13);

  /**
   * Uses the fragment's host activity as the context and records the fragment, so launch starts
   * the screen through the fragment and the result comes back to it.
   */
  public static CropBuilder newBuilder(Fragment fragment) {
    CropBuilder builder = new CropBuilder(fragment.getActivity(), OSSCropImage_.class);
    builder.fragment = fragment;
    return builder;
  }

  public static final class CropBuilder extends ActivityIntentBuilder<CropBuilder> {

    public Fragment fragment;

    public CropBuilder(Context context, Class targetClass) {
      super(context, targetClass);
    }

    /**
     * Picks the launcher in order: the fragment if one was set, else the context when it is an
     * Activity, else a plain startActivity, where requestCode is dropped and no result can return.
     */
    public ActivityResult launch(int requestCode) {
      if (fragment != null) {
        fragment.startActivityForResult(intent, requestCode);
      } else if (context instanceof Activity) {
        ((Activity) context).startActivityForResult(intent, requestCode, null);
      } else {
        context.startActivity(intent);
      }
      return new ActivityResult(8);
    }

    /**
     * The "url" key is the one readIntentExtras copies into imageUri.
     */
    public void setUrl(String url) {
      intent.putExtra("url", url);
    }

    /** The same two steps under the names the profile and gallery screens call them by. */
    public void photoUrl(String url) {
      setUrl(url);
    }

    /**
     * Same as launch.
     */
    public ActivityResult startForResult(int requestCode) {
      return launch(requestCode);
    }

  }

  @Override
  public void loadData() {
    // The superclass step runs on a background task, and any Throwable goes to the default
    // uncaught exception handler of that worker thread so it is reported rather than lost in the
    // task; most wrappers below follow this pattern.
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void doInBackground() {
        try {
          OSSCropImage_.super.loadData();
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
      }
    });
  }

  @Override
  public void refreshData() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void doInBackground() {
        try {
          OSSCropImage_.super.refreshData();
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
      }
    });
  }

  @Override
  public void handleAuthResponse(final OSSAuthResponse response) {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void doInBackground() {
        try {
          OSSCropImage_.super.handleAuthResponse(response);
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
      }
    });
  }

  @Override
  public void onUserLoaded(final OSSAuthResponse response, final OSSUser user) {
    // The posted runnable carries the user before the response, the order
    // callSuperOnUserAuthenticated takes.
    MainThreadExecutor.post(new CropUserRunnable(this, user, response));
  }

  @Override
  public void storeCredentials(final String encoded, final String tempKey) {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void doInBackground() {
        try {
          OSSCropImage_.super.storeCredentials(encoded, tempKey);
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
      }
    });
  }

  @Override
  public void reloadData() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void doInBackground() {
        try {
          OSSCropImage_.super.reloadData();
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
      }
    });
  }

  @Override
  public void setLoadingState(final int index, final boolean visible) {
    // Posting to the main thread lets background callers such as uploadAvatar change the loading
    // state; index and visible are captured as finals.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        OSSCropImage_.super.setLoadingState(index, visible);
      }
    });
  }

  @Override
  public void clearData() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void doInBackground() {
        try {
          OSSCropImage_.super.clearData();
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
      }
    });
  }

  @Override
  public void resetState() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void doInBackground() {
        try {
          OSSCropImage_.super.resetState();
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
      }
    });
  }

  @Override
  public void openSettings() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void doInBackground() {
        try {
          // Opens the navigator from the worker thread with DEFAULT_INDEX.
          ActivityNavigator.open(OSSCropImage_.this, DEFAULT_INDEX);
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
      }
    });
  }

  @Override
  public void showMessage(final CoordinatorLayout coordinatorLayout, final String message) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        OSSCropImage_.super.showMessage(coordinatorLayout, message);
      }
    });
  }

  @Override
  public void showSnackbar(final CoordinatorLayout coordinatorLayout, final String message,
      final Snackbar.Callback callback) {
    // The cast runs on the calling thread before posting, so a callback of any other type throws
    // here and nothing is shown, while null passes the cast.
    final CropResultSnackbarCallback snackbarCallback = (CropResultSnackbarCallback) callback;
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        OSSCropImage_.super.showSnackbar(coordinatorLayout, message, snackbarCallback);
      }
    });
  }

  @Override
  public void saveAvatar() {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        // The superclass call is posted from inside a posted runnable, so it runs only after
        // everything queued on the main thread before this inner post.
        MainThreadExecutor.post(new Runnable() {
          @Override
          public void run() {
            OSSCropImage_.super.saveAvatar();
          }
        });
      }
    });
  }

  @Override
  public void reloadAccount() {
    // Posts an ActionRunnable with this activity as its target; see runAction for the step it ends
    // in.
    MainThreadExecutor.post(new ActionRunnable(this, 19));
  }

  @Override
  public void updateAvatarUrl(final String newUrl) {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void doInBackground() {
        try {
          OSSCropImage_.super.updateAvatarUrl(newUrl);
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
      }
    });
  }

  @Override
  public void handleUploadResult(final ApiCallback call, final Bitmap croppedBitmap) {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void doInBackground() {
        try {
          OSSCropImage_.super.handleUploadResult(call, croppedBitmap);
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
      }
    });
  }

  @Override
  @EventHandler
  public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
    // Event delivery is moved onto the main thread whatever thread the event arrives on;
    // handleInvalidAccessToken does the same.
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        OSSCropImage_.super.getPushNotificationMessage(message);
      }
    });
  }

  @Override
  @EventHandler
  public void handleInvalidAccessToken(final ApiError error) {
    MainThreadExecutor.post(new Runnable() {
      @Override
      public void run() {
        OSSCropImage_.super.handleInvalidAccessToken(error);
      }
    });
  }

  /**
   * Shows the loading state first, then builds a new Retrofit client on each call from the stored
   * base url, using a lenient Gson so loosely formed JSON replies still parse.
   */
  public static void uploadAvatar(final OSSCropImage_ target, Bitmap croppedBitmap) {
    target.setLoadingState(0, true);
    GsonBuilder gsonBuilder = new GsonBuilder();
    gsonBuilder.setLenient();
    Gson gson = gsonBuilder.create();

    Retrofit.Builder builder = new Retrofit.Builder().baseUrl(target.preferenceStore.getBaseUrl(target));
    builder.addConverterFactory(GsonConverterFactory.create(gson));
    Retrofit retrofit = builder.build();

    ClientLogService service = retrofit.create(ClientLogService.class);

    UploadRequest logRequest = new UploadRequest();
    logRequest.ownerId = null;
    // The owner is the company id when a company is in the session, else the user id, and stays
    // null when neither is present.
    if (SessionManager.getInstance().company != null) {
      logRequest.ownerId = SessionManager.getInstance().company.id;
    } else if (SessionManager.getInstance().user != null) {
      logRequest.ownerId = SessionManager.getInstance().user.id;
    }
    logRequest.type = "avatar";

    // Always exactly two entries: "avatar" and then "company" when AppUtils.useAltPrefKey is set,
    // else "user"; with the flag off the list is ["avatar", "user"].
    logRequest.entityTypes = new ArrayList<>();
    logRequest.entityTypes.add("avatar");
    if (AppUtils.useAltPrefKey) {
      logRequest.entityTypes.add("company");
    } else {
      logRequest.entityTypes.add("user");
    }
    // The call is kept on the activity in uploadCall; enqueue returns at once, and the callback
    // receives the cropped bitmap along with the result.
    target.uploadCall = service.sendClientLog(logRequest);
    target.uploadCall.enqueue(new ApiRequestCallback(0, target, croppedBitmap));
  }

  @Override
  public void onViewReady(ViewFinder args) {
    // Every view comes from the passed finder, and each cast assumes the layout id holds that
    // widget type.
    toolbar = (Toolbar) args.findViewById(R.id.toolbar);
    titleView = (OSSCustomFontTextView) args.findViewById(R.id.titleView);
    coordinatorLayout = (CoordinatorLayout) args.findViewById(R.id.coordinatorLayout);
    saveButton = (Button) args.findViewById(R.id.saveButton);
    cropImageView = (CropImageView) args.findViewById(R.id.cropImageView);
    // The click listener is attached only when the layout has a save button.
    if (saveButton != null) {
      saveButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          uploading = true;
          cropImageView.setShowCropOverlay(false);
          // Width and height of 0 with RequestSizeOptions.NONE ask for the crop without resizing.
          // A null result skips both the preview and the upload, and uploading stays true.
          final Bitmap croppedBitmap = cropImageView.getCroppedImage(0, 0, CropImageView.RequestSizeOptions.NONE);
          if (croppedBitmap != null) {
            cropImageView.setImageBitmap(croppedBitmap);
            // The upload leaves the main thread because uploadAvatar builds its client and request
            // synchronously.
            scheduleUpload(croppedBitmap);
          }
        }
      });
    }
    // Runs after all view fields are assigned, whether or not a save button exists.
    init();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Swap in this activity's view notifier while the superclass initialises
    MultiTypeHandler previousInjector = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = injector;
    MultiTypeHandler.registerListener(this);
    // Extras are read before super.onCreate so the superclass initialisation already sees imageUri
    // and aspectMode.
    readIntentExtras();
    super.onCreate(savedInstanceState);
    // Puts back whatever binder was static before, so this activity's handler is current only
    // during the superclass onCreate.
    MultiTypeHandler.currentBinder = previousInjector;
    // Goes through the override below, which notifies listeners once the layout is set.
    setContentView(R.layout.activity_crop_image);
  }

  /**
   * uploadAvatar runs on a background task, and any failure goes to the worker's uncaught
   * exception handler.
   */
  public void scheduleUpload(final Bitmap croppedBitmap) {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
      @Override
      public void doInBackground() {
        try {
          OSSCropImage_.uploadAvatar(OSSCropImage_.this, croppedBitmap);
        } catch (Throwable th) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
      }
    });
  }

  @Override
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    // Notifying after super.setContentView means the layout's views exist when listeners look them
    // up.
    injector.notifyListeners(this);
  }

  @Override
  public void setIntent(Intent newIntent) {
    // Rereading extras lets the new intent's url and imageId replace the old values; keys absent
    // from the new intent leave the previous fields unchanged.
    super.setIntent(newIntent);
    readIntentExtras();
  }

  public void readIntentExtras() {
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      if (extras.containsKey("url")) {
        this.imageUri = extras.getString("url");
      }
      if (extras.containsKey("imageId")) {
        // Reads the value as a Serializable and casts it to Integer, so a value of another type
        // throws ClassCastException here.
        this.aspectMode = (Integer) extras.getSerializable("imageId");
      }
    }
  }

  @Override
  public void setContentView(View view, ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    injector.notifyListeners(this);
  }

  @Override
  public void setContentView(View view) {
    super.setContentView(view);
    injector.notifyListeners(this);
  }

    /** Lets the posted runnable reach the superclass onUserLoaded. */
    public static void callSuperOnUserAuthenticated(OSSCropImage_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse response) {
        activity.superonUserLoadedBridge(response, user);
    }

    /**
     * Puts the arguments back into the (response, user) order the superclass onUserLoaded takes.
     */
    private void superonUserLoadedBridge(com.telrolin.rest.model.OSSAuthResponse response, com.telrolin.rest.model.OSSUser user) {
        super.onUserLoaded(response, user);
    }

    /** The posted step: the superclass reloadAccount, on the main thread. */
    @Override
    public void runAction(int type) {
        // The type argument is ignored, and calling super rather than this class's reloadAccount
        // keeps the step from posting itself again.
        super.reloadAccount();
    }
}
