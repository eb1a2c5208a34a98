package com.telrolin.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.notifications.BaseFragment;

/**
 * Built from either an Activity or a BaseFragment. Only the matching field is set.
 */
public final class PermissionHelper {
   public Activity activity;
   public BaseFragment fragment;
   public final Context context;

   public final boolean hasCameraPermission() {
      // 0 is PackageManager.PERMISSION_GRANTED.
      return i0.a_2.checkSelfPermission(this.context, "android.permission.CAMERA") == 0;
   }

   public final boolean hasStoragePermission() {
      // From API 33 on, storage access is reported as granted without checking.
      if (Build.VERSION.SDK_INT >= 33) {
         return true;
      } else {
         Fragment fragment = this.fragment;
         int write = i0.a_2.checkSelfPermission(fragment.requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
         // Both the read and the write permission must be granted.
         return i0.a_2.checkSelfPermission(fragment.requireActivity(), "android.permission.READ_EXTERNAL_STORAGE") == 0 && write == 0;
      }
   }

   public final void requestCameraPermission() {
      Fragment fragment = this.fragment;
      // Request code 3 is camera and 2 is storage. The result handler must use the same codes.
      if (fragment != null) {
         fragment.requestPermissions(new String[]{"android.permission.CAMERA"}, 3);
      } else {
         Activity activity = this.activity;
         // When h0.a_2.b returns true, a long toast is shown instead of a request.
         if (h0.a_2.b(activity, "android.permission.CAMERA")) {
            Toast.makeText(activity, "Camera permission needed. Please allow in App Settings for additional functionality.", 1).show();
         } else {
            h0.a_2.a(activity, new String[]{"android.permission.CAMERA"}, 3);
         }
      }

   }

   public final void requestStoragePermission() {
      Fragment fragment = this.fragment;
      if (fragment != null) {
         fragment.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
      } else {
         Activity activity = this.activity;
         if (h0.a_2.b(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            Toast.makeText(activity, "External Storage permission needed. Please allow in App Settings for additional functionality.", 1).show();
         } else {
            h0.a_2.a(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
         }
      }

   }

   public PermissionHelper(Activity activity) {
      this.activity = activity;
      this.context = activity;
   }

   /**
    * getContext() is null before attachment, so build this after the fragment is attached.
    */
   public PermissionHelper(BaseFragment fragment) {
      this.fragment = fragment;
      this.context = fragment.getContext();
   }
}
