/*
 * Shows a user's or company's gallery in a grid and adds images to it from the camera or an image
 * picker. Adding an image runs as a chain: a choice in the option dialog passes the permission
 * checks, starts the camera or picker, and returns in onActivityResult. From there
 * createGalleryFromUri fetches an upload signature, uploadImage rotates, compresses and uploads
 * the bitmap through Cloudinary, saveUploadedImage registers the returned public id with the API,
 * and showSetupFragment opens the viewer. photoUri and photoFile carry the chosen image across the
 * activity round trip and are kept in the saved instance state. galleryId, when set, replaces the
 * current user id in every request.
 */
package gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.widget.GridView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.adapters.GalleryAdapter;
import network.ApiCallback;
import androidx.core.content.ContextCompat;
import app.notifications.BaseFragment;
import options.OptionItem;
import network.service.ClientLogService;
import upload.UploadRequest;
import upload.UploadSignature;
import app.camera.util.FragmentTransactions;

import com.cloudinary.Cloudinary;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PermissionHelper;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSGallery;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.OSSEmptyView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Receives the option dialog's choice through onItemClick2, because showOptionsDialog passes this
 * fragment to the dialog as its listener.
 */
public class GalleryFragment extends BaseFragment implements OptionsAdapter.OnItemClickListener {

  /**
   * Client for the gallery list and add-item endpoints used by loadGalleries and
   * saveUploadedImage.
   */
  public final ApiClient2 restClient = new ApiClient2();
  /**
   * Backing list of the grid adapter. loadGalleries appends to it and saveUploadedImage adds the
   * new item, so the adapter must be notified after each change.
   */
  public final ArrayList<OSSGallery> galleries = new ArrayList<>();
  /**
   * Entries of the option dialog; their action strings "camera" and "gallery" are the cases
   * matched in onItemClick2.
   */
  public final ArrayList<OptionItem> menuItems = new ArrayList<>();
  public OSSEmptyView emptyView21;
  public GridView gridView;
  public CoordinatorLayout coordinatorLayout;
  /**
   * Where the camera is told to write its picture; read back when request code 1 returns OK.
   */
  public Uri photoUri;
  public String galleryId;
  public GalleryAdapter adapter;
  /**
   * File whose EXIF orientation loadRotatedBitmap reads; it is set both for a camera capture and
   * for a picked image.
   */
  public File photoFile = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Restores only when photoUri is still null, so values already held by this instance are not
    // overwritten.
    if (savedInstanceState != null && photoUri == null) {
      photoUri = savedInstanceState.getParcelable("photoUri");
      String path = savedInstanceState.getString("photoFile");
      // The file is saved as its path string, so it is rebuilt here; a missing key leaves it null.
      photoFile = path != null ? new File(path) : null;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (photoUri != null) {
      outState.putParcelable("photoUri", photoUri);
    }
    if (photoFile != null) {
      outState.putString("photoFile", photoFile.getPath());
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Closes any progress dialog so it does not stay up once the view is gone.
    dismissProgressDialog();
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.action_add:
        showOptionsDialog();
        return true;
      case android.R.id.home:
        getActivity().onBackPressed();
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      case 2: {
        // After a grant, the options dialog is reopened 100 ms later; showOptionsDialog checks the
        // permissions again, so it either asks for the next one or shows the dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          new Handler().postDelayed(new Runnable() {
            public void run() {
              showOptionsDialog();
            }
          }, 100);
        }
        break;
      }
      case 3: {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          getContext();
          boolean hasStoragePermissions = true;
          // below Android 13 both legacy storage permissions are needed
          if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            int writePermission = ContextCompat.checkSelfPermission(requireActivity(),
                "android.permission.WRITE_EXTERNAL_STORAGE");
            hasStoragePermissions = ContextCompat.checkSelfPermission(requireActivity(),
                "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED
                && writePermission == PackageManager.PERMISSION_GRANTED;
          }
          // If either legacy permission is still missing, write access is requested under code 2,
          // whose grant goes through the first case and reopens the dialog.
          if (!hasStoragePermissions) {
            requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
          }
        }
        break;
      }
    }
  }

  @Override
  public final void onItemClick2(final OptionItem item) {
    final FragmentManager fragmentManager = getFragmentManager();
    FragmentTransaction transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
    Fragment prev = getFragmentManager().findFragmentByTag("OPTION_DIALOG");

    // Removes the option dialog that reported this click; the transaction is committed only when
    // there is one to remove.
    if (prev != null) {
      transaction.remove(prev);
      transaction.commit();
    }

    // Any other action string falls through and does nothing.
    switch (item.action) {
      case "camera":

        // Only one permission is requested per click, camera before storage, and the capture
        // starts only once both are held.
        PermissionHelper permissionHelper = new PermissionHelper(this);
        if (!permissionHelper.hasCameraPermission()) {
          permissionHelper.requestCameraPermission();
        }
        else if (!permissionHelper.hasStoragePermission()) {

          permissionHelper.requestStoragePermission();
        }
        else {
          Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
          Uri fileUri = null;

          try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              photoFile = AppUtils.createImageFile(getActivity());
              if (photoFile != null) {
                String absolutePath = photoFile.getAbsolutePath();
              }
              fileUri = FileProvider.getUriForFile(getActivity(), "com.telrolin.provider", photoFile);
            }
            else {
              photoFile = AppUtils.createImageFile(getActivity());
              if (photoFile != null) {
                String absolutePath = photoFile.getAbsolutePath();
              }
              fileUri = Uri.fromFile(photoFile);
            }
          }
          catch (Exception e) {
            // Any failure leaves fileUri null, so photoUri becomes null below and the camera is
            // not started.
            AppUtils.logError("Error getOutputMediaFileUri:" + e);
          }
          this.photoUri = fileUri;
          if (fileUri != null) {
            // Grants the camera app read access to the content URI it is given as EXTRA_OUTPUT;
            // the picture returns under request code 1.
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(cameraIntent, 1);
          }
        }
        break;

      case "gallery":
        // The picker's result returns as request code 2 in onActivityResult.
        AppUtils.startImagePickerForFragment(this, 2);
        break;
    }
  }

  @Override
  public final void retry() {
    loadGalleries();
  }

  @Override
  public final String getCurrentUserId() {
    // With a galleryId every request made by this fragment targets that id instead of the
    // signed-in user.
    if (this.galleryId != null) {
      return this.galleryId;
    }
    return super.getCurrentUserId();
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Cancelled or failed results are ignored.
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        case 1:
          // The camera has written to photoUri, and photoFile still names the same file for the
          // EXIF read.
          createGalleryFromUri(photoUri);
          break;

        case 2:
          Uri selectedImage = data.getData();
          // Resolves the picked content URI to a file path through MediaStore's DATA column.
          String[] filePath = { MediaStore.Images.Media.DATA };
          Cursor c = getActivity().getContentResolver().query(selectedImage, filePath, null, null, null);
          if (c != null) {
            int columnIndex = c.getColumnIndex(filePath[0]);
            String tempPath = c.moveToFirst() && columnIndex >= 0 ? c.getString(columnIndex) : null;
            c.close();
            // Without a row or a DATA column nothing is picked.
            if (tempPath == null) {
              break;
            }
            // Pointing photoFile at the picked file makes loadRotatedBitmap read that file's
            // orientation.
            photoFile = new File(tempPath);
            File originalFileLocation = new File(tempPath);
            // file uri re-issued under the PhotoProvider authority
            Uri fileUri = Uri.fromFile(originalFileLocation);
            Uri originalFileUri = new Uri.Builder().authority("com.telrolin.fragments.gallery.PhotoProvider")
                .scheme("file").path(fileUri.getPath()).query(fileUri.getQuery())
                .fragment(fileUri.getFragment()).build();
            createGalleryFromUri(originalFileUri);
          }
          break;
      }
    }
  }

  /**
   * Decodes the full image in RGB_565 and rotates it by the EXIF angle read from photoFile. For
   * example, ORIENTATION_ROTATE_90 gives 90, so a 4000x3000 image comes back as 3000x4000. Any
   * exception returns null, and uploadImage then skips the upload.
   */
  public final Bitmap loadRotatedBitmap(Uri selectedImage) {
    try {
      getActivity().getContentResolver().notifyChange(selectedImage, null);

      ExifInterface exif = new ExifInterface(new File(photoFile.getPath()).getAbsolutePath());
      int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      int rotationAngle = 0;

      // Other values, including the flip orientations, keep an angle of 0.
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          rotationAngle = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          rotationAngle = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          rotationAngle = 270;
          break;
      }

      BitmapFactory.Options bmOptions = new BitmapFactory.Options();
      bmOptions.inJustDecodeBounds = false;
      bmOptions.inPreferredConfig = Bitmap.Config.RGB_565;
      bmOptions.inDither = true;

      Bitmap bitmap = BitmapFactory
          .decodeStream(getActivity().getContentResolver().openInputStream(selectedImage), null, bmOptions);

      Matrix matrix = new Matrix();
      matrix.postRotate(rotationAngle);

      // Applies the rotation matrix, with filtering, while copying the whole decoded area.
      bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

      return bitmap;
    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Builds the signed parameters from the server's UploadSignature and uploads the JPEG with
   * Cloudinary's uploader, which blocks until the network call returns; the subclass runs this on
   * a background task. Only IOException is handled here; other exceptions propagate to the caller.
   */
  public void uploadImage(final UploadSignature s, Uri selectedImage) {
    // For example, tags ["a","b"] become "a,b".
    String tags = TextUtils.join(",", s.tags);
    HashMap params = new HashMap();
    params.put("cloud_name", s.cloudName);
    params.put("timestamp", s.timestamp);
    params.put("api_key", s.apiKey);
    params.put("public_id", s.publicId);
    params.put("signature", s.signature);
    params.put("base_api_url", s.baseApiUrl);
    params.put("tags", tags);

    Cloudinary cloudinary = new Cloudinary();

    try {
      Bitmap bitmap = loadRotatedBitmap(selectedImage);
      // If decoding failed, nothing is uploaded or saved.
      if (bitmap != null) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        // The compressed bytes are already in bos, so the bitmap's pixel memory is released here.
        bitmap.recycle();

        bos.close();
        byte[] data = bos.toByteArray();
        ByteArrayInputStream bufferedInputStream = new ByteArrayInputStream(data);

        Map result = cloudinary.uploader().upload(bufferedInputStream, params);
        String publicId = (String) result.get("public_id");
        String imageUrl = (String) result.get("secure_url");
        Log.i("GalleryImageUrl Url", "url:" + imageUrl);
        // Only the public id is passed on to the API; secure_url is just logged.
        saveUploadedImage(publicId);

      }
    }
    catch (IOException e) {
      // Ends the progress indicator before the error is shown.
      setProgress(100, true);
      e.printStackTrace();
      showError(coordinatorLayout, LocaleManager.translate("Error"));
    }
  }

  /**
   * First step of an upload: asks the server for an upload signature scoped to the gallery, then
   * hands it and the image URI to uploadImage.
   */
  public void createGalleryFromUri(final Uri selectedImage) {

    // Progress 0 shows loading until a later step sets it to 100.
    setProgress(0, true);

    GsonBuilder builder = new GsonBuilder();
    // Lenient parsing lets Gson accept slightly malformed JSON in the signature response.
    builder.setLenient();
    Gson gson = builder.create();

    Retrofit retrofit = new Retrofit.Builder().baseUrl(dataRepository.getBaseUrl(getActivity()))
        .addConverterFactory(GsonConverterFactory.create(gson)).build();

    UploadRequest request = new UploadRequest();
    request.userId = getCurrentUserId();
    request.type = "gallery";
    // The scopes are "gallery" plus "company" or "user", for example [gallery, user] when
    // useAltPrefKey is false.
    request.scopes = new ArrayList<String>();
    request.scopes.add("gallery");
    if (AppUtils.useAltPrefKey) {
      request.scopes.add("company");
    }
    else {
      request.scopes.add("user");
    }
    // The signature request goes through ClientLogService.sendClientLog and is answered with an
    // UploadSignature; activeCall holds the latest call.
    activeCall = retrofit.create(ClientLogService.class).sendClientLog(request);
    activeCall.enqueue(new ApiCallback<UploadSignature>() {
      @Override
      public void onResponse(Response<UploadSignature> response) {
        final UploadSignature s = response.body();
        // The response body is passed straight on, so the next step runs uploadImage.
        uploadImage(s, selectedImage);
      }

      @Override
      public void onFailure(ApiError error) {
        setProgress(100, true);
        showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
      }
    });

  }

  public void loadGalleries() {
    String userId = getCurrentUserId();
    // Without a user id nothing is loaded and no progress is shown.
    if (userId == null) {
      return;
    }
    setProgress(0, true);
    ApiCallback<List<OSSGallery>> callback = new ApiCallback<List<OSSGallery>>() {
      @Override
      public void onResponse(Response<List<OSSGallery>> response) {
        setProgress(100, true);
        updateEmptyView();
        // Results are appended to whatever the list already holds, such as the placeholder entry
        // added for the user's own gallery.
        galleries.addAll(response.body());
        adapter.notifyDataSetChanged();
      }

      @Override
      public void onFailure(ApiError error) {
        showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
        updateEmptyView();
        setProgress(100, true);
      }
    };

    // The company endpoint is used only with useAltPrefKey and no galleryId; every other case
    // loads the user gallery.
    if (AppUtils.useAltPrefKey && galleryId == null) {
      activeCall = restClient.getApi().getCompanyGallery(userId);
      activeCall.enqueue(callback);
    }
    else {
      activeCall = restClient.getApi().getUserGallery(userId);
      activeCall.enqueue(callback);
    }
  }

  public void showSetupFragment() {
    if (!isAdded()) {
      return;
    }
    adapter.notifyDataSetChanged();
    // Only with fewer than three entries: the first entry is removed from the shared list and the
    // rest are passed to GalleryViewerFragment with start index 1.
    if (galleries.size() < 3) {

      Fragment tabFragment = new GalleryViewerFragment();
      Bundle bundle = new Bundle();
      galleries.remove(0);
      bundle.putSerializable(getString(R.string.galleryDataListKey), galleries);
      bundle.putInt(getString(R.string.galleryStartIndexKey), 1);
      tabFragment.setArguments(bundle);

      FragmentManager fragmentManager = getFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      // container view id
      transaction.replace(2131362400, tabFragment);
      transaction.addToBackStack(null);
      // Allows the commit even after the state has been saved, where a plain commit would throw;
      // the transaction may then be lost on restore.
      transaction.commitAllowingStateLoss();
    }
  }

  /**
   * Registers an uploaded public id with the API. On success the returned item is appended and the
   * viewer is opened; on failure only an error is shown.
   */
  public final void saveUploadedImage(String publicId) {
    String userId = getCurrentUserId();
    if (userId == null) {
      return;
    }
    JsonObject data = new JsonObject();
    data.addProperty("public_id", publicId);

    ApiCallback<OSSGallery> callback = new ApiCallback<OSSGallery>() {
      @Override
      public void onResponse(Response<OSSGallery> response) {
        setProgress(100, true);
        galleries.add(response.body());
        showSetupFragment();
      }

      @Override
      public void onFailure(ApiError error) {
        showError(coordinatorLayout, LocaleManager.translate(error.getMessage()));
        setProgress(100, true);
      }
    };

    // Unlike loadGalleries, the endpoint here depends only on useAltPrefKey, not on galleryId.
    if (AppUtils.useAltPrefKey) {
      activeCall = restClient.getApi().addCompanyGalleryItem(userId, data);
      activeCall.enqueue(callback);
    }
    else {
      activeCall = restClient.getApi().addUserGalleryItem(userId, data);
      activeCall.enqueue(callback);
    }
  }

  public void updateEmptyView() {
    if (!isAdded()) {
      return;
    }
    // A set galleryId shows the connection's empty text instead of the own-gallery one.
    if (galleryId != null) {
      emptyView21.setContent(LocaleManager.translate("Gallery.Connection.Empty"));
    }
    else {
      emptyView21.setContent(LocaleManager.translate("Gallery.Empty"));
    }
  }

  public void showOptionsDialog() {
    if (!isAdded()) {
      return;
    }
    // The same permission order as in onItemClick2 applies, and the dialog is shown only once both
    // camera and storage are held.
    PermissionHelper permissionHelper = new PermissionHelper(this);
    if (!permissionHelper.hasCameraPermission()) {
      permissionHelper.requestCameraPermission();
    }
    else if (!permissionHelper.hasStoragePermission()) {

      permissionHelper.requestStoragePermission();
    }
    else {
      final FragmentManager fragmentManager = getFragmentManager();
      FragmentTransaction transaction = FragmentTransactions.begin(fragmentManager, fragmentManager);
      Fragment prev = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
      // Removing the old dialog in the same transaction that shows the new one keeps at most one
      // under the tag.
      if (prev != null) {
        transaction.remove(prev);
      }
      ContextMenuDialog.newInstance(menuItems, this, LocaleManager.translate("Common.Cancel"))
          .show(transaction, "OPTION_DIALOG");
    }
  }

}
