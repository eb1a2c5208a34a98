/*
 * Checks and requests camera and storage permissions for either an activity or a fragment,
 * whichever it was built with. Checks go through the stored context. Requests go through the
 * fragment when one is set and otherwise through the activity, where the rationale case shows a
 * toast instead of a request. Results arrive in the caller's permission-result handler with
 * request code 3 for camera and 2 for storage.
 */
package com.telrolin.manager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.notifications.BaseFragment;

public final class PermissionHelper {
   public Activity activity;
   public BaseFragment fragment;
   public final Context context;

   public final boolean hasCameraPermission() {
      return androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED;
   }

   public final boolean hasStoragePermission() {
      // From API 33 on, this reports storage as granted without checking.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
         return true;
      } else {
         Fragment fragment = this.fragment;
         int write = androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.WRITE_EXTERNAL_STORAGE");
         // Both read and write must be granted.
         return androidx.core.content.ContextCompat.checkSelfPermission(this.context, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && write == PackageManager.PERMISSION_GRANTED;
      }
   }

   public final void requestCameraPermission() {
      Fragment fragment = this.fragment;
      if (fragment != null) {
         // Fragment requests never show the rationale toast, and their result goes to the
         // fragment's own result handler.
         fragment.requestPermissions(new String[]{"android.permission.CAMERA"}, 3);
      } else {
         Activity activity = this.activity;
         // When a rationale should be shown, a long toast is shown instead of a request.
         if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.CAMERA")) {
            Toast.makeText(activity, "Camera permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
         } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.CAMERA"}, 3);
         }
      }

   }

   public final void requestStoragePermission() {
      Fragment fragment = this.fragment;
      if (fragment != null) {
         fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
      } else {
         Activity activity = this.activity;
         if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Toast.makeText(activity, "External Storage permission needed. Please allow in App Settings for additional functionality.", Toast.LENGTH_LONG).show();
         } else {
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
         }
      }

   }

   /**
    * The activity is also the context; fragment stays null, so requests take the activity path.
    */
   public PermissionHelper(Activity activity) {
      this.activity = activity;
      this.context = activity;
   }

   /**
    * The context is read once here, so the fragment should be attached when this runs; activity
    * stays null.
    */
   public PermissionHelper(BaseFragment fragment) {
      this.fragment = fragment;
      this.context = fragment.getContext();
   }
}
