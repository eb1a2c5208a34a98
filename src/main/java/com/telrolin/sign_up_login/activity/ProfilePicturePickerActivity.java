/*
 * Lets a sign-up user choose a profile photo from the gallery or the camera, have it cropped, and
 * shows the result in a circular image view. init fills the texts and the two-entry option list.
 * checkPermissionsAndPick makes sure the camera and storage permissions are held before showing
 * that list in a context menu dialog. onItemClick2 then starts the image picker or launches the
 * camera with an output file URI. onActivityResult chains the results: a picked or captured image
 * goes to the crop screen with request code 3, and the crop result's avatar URL is loaded into the
 * photo view.
 */
package com.telrolin.sign_up_login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import androidx.core.content.ContextCompat;
import options.OptionItem;
import app.camera.util.FragmentTransactions;

import com.telrolin.R;
import com.telrolin.activity.gallery.OSSCropImage_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PermissionHelper;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.imageviews.CircularImageView;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.File;
import java.util.ArrayList;

public class ProfilePicturePickerActivity extends SignUpBaseActivity implements OptionsAdapter.OnItemClickListener {

    /**
     * These views are not looked up here; they must be assigned before init runs, since init
     * writes to every one of them.
     */
    public CircularImageView photoView;
    public OSSCustomFontTextView titleView, messageView;
    public Button galleryButton, nextButton;
    /**
     * Menu entries for the option dialog; their action strings "gallery" and "camera" are the keys
     * onItemClick2 switches on.
     */
    public final ArrayList<OptionItem> options = new ArrayList<>();

    /**
     * Where the camera app is told to write the photo; onActivityResult case 1 reads the image
     * from this URI rather than from the returned intent, so it must survive activity recreation
     * while the camera is in front.
     */
    public Uri cameraImageUri;

    /**
     * Empty body with no call to super, so the back key leaves this screen open.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored only after a camera launch has set it; when null the bundle gets no such key.
        if (cameraImageUri != null) {
            outState.putParcelable("cameraImageUri", cameraImageUri);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A URI already set in this instance wins; the saved one is used only as a fallback after
        // the activity was recreated.
        if (cameraImageUri == null) {
            cameraImageUri = savedInstanceState.getParcelable("cameraImageUri");
        }
    }


    public final void init() {

        titleView.setText(LocaleManager.translate("GetStarted.Photo.Title"));
        messageView.setText(LocaleManager.translate("GetStarted.Photo.Message"));
        galleryButton.setText(LocaleManager.translate("Profile.Overview.Gallery.ChoosePhoto").toUpperCase());
        nextButton.setText(LocaleManager.translate("Common.Next"));

        // Cleared first so calling init again does not append a second gallery and camera entry.
        options.clear();
        photoView.setImageDrawable(ContextCompat.getDrawable(ProfilePicturePickerActivity.this, R.drawable.ic_default_avatar));
        photoView.setImageViewBackground(0);

        options.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddGallery"), "gallery", R.drawable.ic_gallery));
        options.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddCamera"), "camera", R.drawable.ic_camera));
    }

    @Override
    public final void onItemClick2(OptionItem item) {

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = FragmentTransactions.begin(supportFragmentManager, supportFragmentManager);

        // Removes the menu dialog that produced this click; the transaction is committed only when
        // a dialog with that tag is found.
        Fragment prev = getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (prev != null) {
            ft.remove(prev);
            ft.commit();

        }

        String key = item.action;

        switch (key) {

            case "gallery":

                AppUtils.startImagePicker(this);

                break;

            case "camera":

                PermissionHelper permissions = new PermissionHelper(this);

                // One permission request is made per tap and the camera is not launched in the
                // same call, so the option has to be chosen again after granting.
                if (!permissions.hasCameraPermission()) {

                    permissions.requestCameraPermission();

                } else if (!permissions.hasStoragePermission()) {

                    permissions.requestStoragePermission();

                } else {

                    Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");

                    Uri fileUri = null;
                    try {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

                            File fi = AppUtils.createImageFile(ProfilePicturePickerActivity.this);

                            if (fi != null) {

                                String imagePath = fi.getAbsolutePath();
                            }

                            fileUri = FileProvider.getUriForFile(ProfilePicturePickerActivity.this, "com.telrolin.provider", fi);

                        } else {

                            File fi = AppUtils.createImageFile(ProfilePicturePickerActivity.this);

                            if (fi != null) {

                                String imagePath = fi.getAbsolutePath();
                            }
                            fileUri = Uri.fromFile(fi);
                        }
                    } catch (Exception e) {

                        AppUtils.logError("Error getOutputMediaFileUri:" + e);
                    }

                    // Assigned even when null, so a URI from an earlier launch is not reused; it
                    // has to be set before startActivityForResult for case 1 to find it. If
                    // creating the file or URI threw, fileUri is null and no camera intent is
                    // started.
                    cameraImageUri = fileUri;
                    if (fileUri != null) {

                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);

                        startActivityForResult(cameraIntent, 1);
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Asks for the camera permission first and then storage, one per call, and opens the menu only
     * once both are held.
     */
    public final void checkPermissionsAndPick() {

        {
            PermissionHelper permissions = new PermissionHelper(this);

            if (!permissions.hasCameraPermission()) {

                permissions.requestCameraPermission();

            } else if (!permissions.hasStoragePermission()) {

                permissions.requestStoragePermission();

            } else {

                FragmentManager supportFragmentManager = getSupportFragmentManager();
                FragmentTransaction ft = FragmentTransactions.begin(supportFragmentManager, supportFragmentManager);

                Fragment prev = getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
                if (prev != null) {
                    ft.remove(prev);
                }

                // This activity is passed as the OptionsAdapter click listener, whose onItemClick2
                // it implements; show receives the transaction that already holds the removal of
                // any earlier dialog with the same tag.
                ContextMenuDialog menuDialog = ContextMenuDialog.newInstance(options, this, LocaleManager.translate("Common.Cancel"));
                menuDialog.show(ft, "OPTION_DIALOG");
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {

            switch (requestCode) {

                case 2:

                    // A picked image arrives as a URI in the returned intent; it is passed as a
                    // string extra to the crop screen, which answers with request code 3.
                    Uri uri = data.getData();
                    Intent cropIntent = new Intent(this, OSSCropImage_.class);
                    cropIntent.putExtra("url", uri.toString());
                    startActivityForResult(cropIntent, 3, null);
                    break;

                case 1:

                    // For a capture the returned intent is not used; the file written to
                    // cameraImageUri is cropped instead.
                    Intent cameraCropIntent = new Intent(this, OSSCropImage_.class);
                    cameraCropIntent.putExtra("url", cameraImageUri.toString());
                    startActivityForResult(cameraCropIntent, 3, null);
                    break;

                case 3:

                    // The cropped image comes back as the AVATAR_URL extra; when it is missing the
                    // photo view keeps its current image.
                    String avatarUrl = data.getStringExtra("AVATAR_URL");
                    if (avatarUrl != null) {

                        photoView.setImageURL(avatarUrl);
                    }
                    break;

                default:

                    break;
            }
        }
    }
}
