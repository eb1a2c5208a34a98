/*
 * Crops a picked image into a square avatar and uploads it as a JPEG to Cloudinary using a
 * server-issued signature. The returned public id is then saved on the current company or user.
 * When a signature arrives, handleUploadResult passes the cropped bitmap to uploadBitmap, which
 * calls updateAvatarUrl; on success, saveAvatar shows a snackbar whose dismissal returns the
 * secure URL to the caller. The uploading flag spans all these steps and blocks back navigation
 * until the flow fails or the snackbar is dismissed.
 */
package com.telrolin.activity.gallery;

import network.ApiCallback;
import imageloading.BitmapLoadListener;
import imageloading.ImageLoader;
import callbacks.ResultCallback;
import upload.UploadSignature;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.canhub.cropper.CropImageView;
import com.cloudinary.Cloudinary;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class AvatarCropActivity
    extends BaseActivity
{

    public OSSCustomFontTextView titleView;
    public CropImageView cropImageView;
    public Toolbar toolbar;
    public CoordinatorLayout coordinatorLayout;
    public Button saveButton;
    /**
     * Image to crop, held as a string: parsed as a Uri when aspectMode is -1, otherwise passed to
     * ImageLoader unchanged.
     */
    public String imageUri;
    /**
     * Chooses how init loads the image. It is unboxed in the comparison there, so it must not be
     * null when init runs.
     */
    public Integer aspectMode;
    /**
     * While true, back and the toolbar home button do nothing. Each failure path resets it; after
     * a successful save it stays set until the result snackbar is dismissed.
     */
    public boolean uploading;
    public final ApiClient2 apiClient = new ApiClient2();
    /**
     * The secure_url of the last successful upload, null before that; it is returned under the
     * AVATAR_URL extra.
     */
    public String avatarUrl;
    /** The avatar update in flight, and the upload-signature request. */
    public Call activeCall;
    public Call uploadCall;

    public AvatarCropActivity() {
        aspectMode = -1;
        avatarUrl = null;
        uploading = false;
    }

    @Override
    public final void onBackPressed() {
        // Leaving mid-upload is refused; CropResultSnackbarCallback clears the flag first, so its
        // own call here goes through.
        if (uploading) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return true;
    }

    public final void init() {
        // The toolbar must be installed as the action bar before getSupportActionBar is used on
        // the next lines.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        String s = LocaleManager.translate("Profile.Overview.Gallery.CropImage");
        titleView.setText(s);
        saveButton.setText(LocaleManager.translate("Common.Save"));
        cropImageView.setFixedAspectRatio(true);
        // Both branches fix a square frame (1:1, and 99:99, which reduces to the same ratio). They
        // differ only in loading: asynchronously from the URI here, or through ImageLoader below,
        // which needs this activity to be an OSSCropImage_.
        if (aspectMode == -1) {
            CropImageView cropView = cropImageView;
            cropView.setAspectRatio(1, 1);
            cropView.setFixedAspectRatio(true);
            Uri uri = Uri.parse(imageUri);
            cropImageView.setImageUriAsync(uri);
        } else {
            CropImageView cropView = cropImageView;
            cropView.setAspectRatio(99, 99);
            cropView.setFixedAspectRatio(true);
            ImageLoader.getInstance().load(imageUri).into(new CropBitmapCallback((OSSCropImage_) this));
        }
    }

    public void saveAvatar() {
        // Reloads the company or the user with callbacks that drop the outcome, then shows the
        // success message without waiting for the reload.
        if (AppUtils.useAltPrefKey) {
            DefaultAspectCallback defaultCallback = new DefaultAspectCallback();
            ServerDataManager.loadCompany(defaultCallback);
        } else {
            FreeAspectCallback freeCallback = new FreeAspectCallback();
            ServerDataManager.loadUser(freeCallback);
        }
        String s = LocaleManager.translate("Profile.Gallery.Change.Success");
        showSnackbarWithCallback(coordinatorLayout, s, new CropResultSnackbarCallback(this));
    }

    /**
     * Sends the uploaded image's public id as avatar_url, for the company when useAltPrefKey is
     * set and otherwise for the user; both branches handle the reply the same way.
     */
    public void updateAvatarUrl(String publicId) {
        String identifier;
        if (AppUtils.useAltPrefKey) {
            identifier = SessionManager.getInstance().company.id;
        } else {
            identifier = SessionManager.getInstance().user.id;
        }
        JsonObject json = new JsonObject();
        json.addProperty("avatar_url", publicId);
        if (AppUtils.useAltPrefKey) {
            activeCall = apiClient.getApi().updateCompany(identifier, json);
            activeCall.enqueue(new ApiCallback<Void>() {


                @Override
                public void onError(ApiError error) {
                    // A failed save ends the upload: the guard is lifted, progress is closed at
                    // 100, and the server's message is translated and shown.
                    uploading = false;
                    onProgressUpdate(100, true);
                    showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                }

                @Override
                public void onSuccess(Response<Void> response) {
                    onProgressUpdate(100, true);
                    // uploading stays true here; it is cleared only when the snackbar shown by
                    // saveAvatar is dismissed.
                    saveAvatar();
                }

            }
            );
        } else {
            activeCall = apiClient.getApi().patchUser(identifier, json);
            activeCall.enqueue(new ApiCallback<Void>() {


                @Override
                public void onError(ApiError error) {
                    uploading = false;
                    onProgressUpdate(100, true);
                    showSnackbar(coordinatorLayout, LocaleManager.translate(error.getMessage()));
                }

                @Override
                public void onSuccess(Response<Void> response) {
                    onProgressUpdate(100, true);
                    saveAvatar();
                }

            }
            );
        }
    }

    /**
     * Blocks the calling thread, since Cloudinary's uploader().upload is synchronous. The
     * signature fields become upload options, and tags are comma-joined, so ["a", "b"] becomes
     * "a,b".
     */
    public void uploadBitmap(UploadSignature params, Bitmap bitmap) {
        String tags = TextUtils.join(",", params.tags);
        Map<String, Object> config = new HashMap<String, Object>();
        config.put("cloud_name", params.cloudName);
        config.put("timestamp", params.timestamp);
        config.put("api_key", params.apiKey);
        config.put("public_id", params.publicId);
        config.put("signature", params.signature);
        config.put("base_api_url", params.baseApiUrl);
        config.put("tags", tags);
        Cloudinary cloudinary = new Cloudinary();
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Compresses to JPEG at quality 50, then recycles the bitmap, so the caller must not
            // use it after this call.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
            bitmap.recycle();
            bos.close();
            byte[] inputStream = bos.toByteArray();
            ByteArrayInputStream bis = new ByteArrayInputStream(inputStream);
            Map k = cloudinary.uploader().upload(bis, config);
            String url = ((String) k.get("public_id"));
            avatarUrl = ((String) k.get("secure_url"));
            Log.i("Avatar Url", "url:"+avatarUrl);
            updateAvatarUrl(url);
        } catch (IOException e) {
            // I/O failures end the upload the same way a failed save does, but show a generic
            // translated error.
            uploading = false;
            onProgressUpdate(100, true);
            e.printStackTrace();
            String s = LocaleManager.translate("Error");
            showSnackbar(coordinatorLayout, s);
        }
    }

    public static final class CropResultSnackbarCallback
        extends Snackbar.Callback
    {

        public final AvatarCropActivity activity;

        public CropResultSnackbarCallback(AvatarCropActivity activity) {
            this.activity = activity;
        }

        /**
         * Runs for every dismissal reason, since event is not checked. uploading is cleared before
         * onBackPressed so the back guard lets the screen close.
         */
        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("AVATAR_URL", activity.avatarUrl);
            activity.setResult(Activity.RESULT_OK, returnIntent);
            activity.uploading = false;
            activity.onBackPressed();
        }

        @Override
        public void onShown(Snackbar snackbar) {
        }

    }
    public static final class CropBitmapCallback
        implements BitmapLoadListener
    {

        public final AvatarCropActivity cropActivity;

        /**
         * The parameter is an OSSCropImage_ stored in an AvatarCropActivity field, which compiles
         * only because that type extends this activity.
         */
        public CropBitmapCallback(OSSCropImage_ cropActivity) {
            this.cropActivity = cropActivity;
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap) {
            cropActivity.cropImageView.setImageBitmap(bitmap);
        }

    }
    /**
     * Used by saveAvatar for the company reload; both methods are empty, so its result and failure
     * are dropped.
     */
    public static final class DefaultAspectCallback
        implements ResultCallback<String>
    {

        @Override
        public void onResult(String avatarUrl) {
        }

        @Override
        public void onFailure(String message) {
        }

    }
    public static final class FreeAspectCallback
        implements ResultCallback<String>
    {

        @Override
        public void onResult(String avatarUrl) {
        }

        @Override
        public void onFailure(String message) {
        }

    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void clearData() {
        refreshUi();
    }

    public void loadData() {
        refreshUi();
    }

    public void storeCredentials(String a, String b) {
        showAlert(a, b);
    }

    public void showSnackbar(CoordinatorLayout layout, String message, Snackbar.Callback callback) {
        showSnackbarAction(layout, message, callback);
    }

    /** The upload signature arrived: the cropped image goes to the image server with it. */
    public void handleUploadResult(ApiCallback call, Bitmap croppedBitmap) {
        // The call must be a callbacks.ApiRequestCallback because it is cast to read the
        // signature; any other ApiCallback throws ClassCastException.
        uploadBitmap(((callbacks.ApiRequestCallback) call).signature, croppedBitmap);
    }

    /** Opens the home of the current mode (the generated subclass runs it in the background). */
    public void openSettings() {
        navigateToHome();
    }

    /** The account changed (a new avatar): the screen shows it again. */
    public void reloadAccount() {
        onUserUpdated();
    }
}
