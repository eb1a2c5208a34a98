/*
 * Moves GalleryFragment's work between threads: createGalleryFromUri, loadGalleries and
 * uploadImage run as TaskRunner background tasks, while progress, errors, the options dialog, the
 * viewer and the empty view are posted through MainThreadExecutor. Because the base methods call
 * one another through these overrides, the blocking upload stays off the main thread and the UI
 * calls made from callbacks are posted back to it. Views are found through rootView. After the
 * view is created, onViewCreated notifies the MultiTypeHandler, and onViewReady binds the views,
 * builds the adapter and starts loading.
 */
package gallery;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.adapters.GalleryAdapter;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.model.OSSGallery;
import options.OptionItem;
import threading.MainThreadExecutor;
import threading.TaskRunner;
import upload.UploadSignature;

/**
 * Acts as its own ViewFinder, looking views up in rootView, and as a ViewReadyListener registered
 * with MultiTypeHandler in onCreate.
 */
public final class MainThreadGalleryFragment extends GalleryFragment implements ViewFinder, ViewReadyListener {

  /**
   * Handler made current during onCreate and notified from onViewCreated.
   */
  public final MultiTypeHandler multiTypeHandler = new MultiTypeHandler(13);
  public View rootView;

  @Override
  public void createGalleryFromUri(final Uri uri) {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void run() {
        try {
          MainThreadGalleryFragment.super.createGalleryFromUri(uri);
        }
        catch (Throwable throwable) {
          // A throwable from the background task is handed to the default uncaught handler instead
          // of being lost on the worker thread.
          Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
          Thread currentThread = Thread.currentThread();
          uncaughtExceptionHandler.uncaughtException(currentThread, throwable);
        }
      }
    });
  }

  @Override
  public void loadGalleries() {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void run() {
        try {
          MainThreadGalleryFragment.super.loadGalleries();
        }
        catch (Throwable throwable) {
          Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
          Thread currentThread = Thread.currentThread();
          uncaughtExceptionHandler.uncaughtException(currentThread, throwable);
        }
      }
    });
  }

  @Override
  public void setProgress(final int progress, final boolean animate) {
    // Posting to the main thread lets the background tasks and API callbacks update progress.
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        MainThreadGalleryFragment.super.setProgress(progress, true);
      }
    });
  }

  @Override
  public void showError(final CoordinatorLayout coordinatorLayout, final String message) {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        MainThreadGalleryFragment.super.showError(coordinatorLayout, message);
      }
    });
  }

  @Override
  public void showOptionsDialog() {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        MainThreadGalleryFragment.super.showOptionsDialog();
      }
    });
  }

  @Override
  public void showSetupFragment() {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        MainThreadGalleryFragment.super.showSetupFragment();
      }
    });
  }

  @Override
  public void updateEmptyView() {
    MainThreadExecutor.execute(new Runnable() {
      @Override
      public void run() {
        MainThreadGalleryFragment.super.updateEmptyView();
      }
    });
  }

  @Override
  public void uploadImage(final UploadSignature s, final Uri uri) {
    TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
      @Override
      public void run() {
        try {
          MainThreadGalleryFragment.super.uploadImage(s, uri);
        }
        catch (Throwable throwable) {
          Thread.UncaughtExceptionHandler uncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
          Thread currentThread = Thread.currentThread();
          uncaughtExceptionHandler.uncaughtException(currentThread, throwable);
        }
      }
    });
  }

  @Override
  public <T extends View> T findViewById2(int id) {
    // Returns null before the view exists and after onDestroyView.
    if (rootView == null) {
      return null;
    }
    return rootView.findViewById(id);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // While super.onCreate and registerListener run, MultiTypeHandler.currentBinder points at this
    // fragment's handler; the previous one is restored afterwards.
    MultiTypeHandler previousHandler = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = this.multiTypeHandler;

    MultiTypeHandler.registerListener(this);

    if (savedInstanceState != null) {
      // Restores the inherited requestCode from "fragmentIndex" before the base onCreate runs.
      this.requestCode = savedInstanceState.getInt("fragmentIndex");
    }

    super.onCreate(savedInstanceState);
    MultiTypeHandler.currentBinder = previousHandler;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    // When the base class creates no view, the gallery layout is inflated here.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.layout_gallery, container, false);

    }
    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Clears the view references so the destroyed view is not retained; findViewById2 returns null
    // from now on.
    emptyView21 = null;
    gridView = null;
    coordinatorLayout = null;
    rootView = null;
  }

  @Override
  public void onSaveInstanceState(Bundle state) {
    super.onSaveInstanceState(state);
    state.putInt("fragmentIndex", this.requestCode);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Notifies the handler's listeners with this fragment as the ViewFinder, once rootView is set.
    multiTypeHandler.notifyListeners(this);
  }

  @Override
  public void onViewReady(ViewFinder viewFinder) {
    emptyView21 = viewFinder.findViewById2(R.id.emptyView);
    gridView = viewFinder.findViewById2(R.id.gridView);
    coordinatorLayout = viewFinder.findViewById2(R.id.coordinatorLayout);

    // The gallery id comes from the fragment arguments, and it decides the adapter mode and the
    // endpoints.
    Bundle bundle = getArguments();
    if (bundle != null) {
      this.galleryId = bundle.getString(this.getString(R.string.gallery_id), null);
    }

    gridView.setEmptyView(emptyView21);
    galleries.clear();
    (emptyView = emptyView21).setContent(LocaleManager.translate("Common.Loading"));
    if (this.galleryId != null) {
      adapter = new GalleryAdapter(getActivity(), galleries, false);
    }
    else {
      // The user's own gallery starts with an empty placeholder entry, and the adapter is created
      // with its flag set to true.
      galleries.add(new OSSGallery());
      adapter = new GalleryAdapter(getActivity(), galleries, true);
    }
    gridView.setOnItemClickListener(new GalleryItemClickListener(this));
    gridView.setAdapter(adapter);
    // The list was cleared above, so this load fills it afresh apart from the placeholder.
    loadGalleries();

    menuItems.clear();
    // The action strings added here must match the cases in onItemClick2.
    menuItems.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddGallery"), "gallery", R.drawable.ic_photo_library_24px));
    menuItems.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddCamera"), "camera", R.drawable.ic_photo_camera_24px));
  }
}
