/*
 * Shows the company profile (name, address, phone, email and a blurred avatar) and lets the user
 * replace the avatar. loadCompany fetches the company, and bindCompany fills the views and
 * rebuilds galleryOptions, which showOptionsDialog offers in a context menu. onItemClick starts
 * the image picker (request 2), or the camera writing to photoUri (request 1) once camera and
 * storage permissions are held. onActivityResult sends either image to the crop screen (request 3)
 * and rebinds the icon from its AVATAR_URL. photoUri is kept in saved state so the camera result
 * can still be found after recreation.
 */
package app.profile;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.blur.BlurTransformation;
import app.camera.util.FragmentTransactions;
import app.notifications.BaseFragment;
import callbacks.ResultCallback;
import com.telrolin.R;
import com.telrolin.activity.gallery.OSSCropImage_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.PermissionHelper;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSAddress;
import com.telrolin.rest.model.OSSCompany;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import androidx.core.content.ContextCompat;
import app.menu.ProfileMenuItem;
import imageloading.ImageLoader;
import imageloading.ImageRequest;
import options.OptionItem;

import org.androidannotations.annotations.ViewById;

import java.io.File;
import java.util.ArrayList;

public class ProfileEditFragment extends BaseFragment implements OptionsAdapter.OnItemClickListener {

    /**
     * Tag under which the options dialog is shown and later found again for removal.
     */
    private static final String OPTION_DIALOG_TAG = "OPTION_DIALOG";
    /**
     * Permission request code; it shares the value 2 with the gallery activity request, but the
     * two arrive through different callbacks.
     */
    private static final int STORAGE_PERMISSION_CODE = 2;
    /**
     * Filled by bindCompany, so the dialog has no options until a company load succeeds.
     */
    public final ArrayList<OptionItem> galleryOptions = new ArrayList<>();

    @ViewById
    public ImageView avatarView;

    @ViewById
    public ImageView cameraIcon;

    @ViewById
    public OSSCustomFontTextView nameText;

    @ViewById
    public OSSCustomFontTextView addressText;

    @ViewById
    public OSSCustomFontTextView phoneText;

    @ViewById
    public OSSCustomFontTextView emailText;

    @ViewById
    public OSSCustomFontTextView editText;

    @ViewById
    public CoordinatorLayout layout;

    @ViewById
    public RelativeLayout infoLayout;

    @ViewById
    public ImageView iconView;

    @ViewById
    public RelativeLayout phoneLayout, editLayout, emailLayout;

    @ViewById
    public OSSUserIcon userIcon;

    public OSSCompany company;

    public Uri photoUri;

    public File photoFile = null;

    @Override
    public final void onItemClick(OptionItem item) {
        FragmentManager fragmentManager = getFragmentManager();
        // Any open options dialog is removed first; the transaction is committed only when one was
        // found.
        FragmentTransaction transaction = FragmentTransactions.cancelPop(fragmentManager, fragmentManager);
        Fragment dialog = getFragmentManager().findFragmentByTag(OPTION_DIALOG_TAG);
        if (dialog != null) {
            transaction.remove(dialog);
            transaction.commit();
        }
        String str = item.action;
        // Actions come from the OptionItems built in bindCompany; any other action does nothing.
        if (!str.equals("camera")) {
            if (str.equals("gallery")) {
                AppUtils.startImagePickerForFragment(this, 2);
            }
        } else {
            Uri photoURI;
            PermissionHelper permissionHelper = new PermissionHelper(this);
            // Each missing permission is requested and the method returns, so the camera is not
            // launched in the same tap.
            if (!permissionHelper.hasCameraPermission()) {
                permissionHelper.requestCameraPermission();
                return;
            }
            if (!permissionHelper.hasStoragePermission()) {
                permissionHelper.requestStoragePermission();
                return;
            }
            Intent takePictureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
            Uri fileUri = null;
            try {
                if (Build.VERSION.SDK_INT >= 24) {
                    File createImageFile = AppUtils.createImageFile(getActivity());
                    this.photoFile = createImageFile;
                    if (createImageFile != null) {
                        this.photoFile.getAbsolutePath();
                    }
                    photoURI = FileProvider.getUriForFile(getActivity(), "com.telrolin.provider", this.photoFile);
                } else {
                    File createImageFile2 = AppUtils.createImageFile(getActivity());
                    this.photoFile = createImageFile2;
                    if (createImageFile2 != null) {
                        this.photoFile.getAbsolutePath();
                    }
                    File mediaFile = createImageFile2;
                    if (mediaFile != null) {
                        mediaFile.getAbsolutePath();
                    }
                    photoURI = Uri.fromFile(mediaFile);
                }
                fileUri = photoURI;
            } catch (Exception e) {
                AppUtils.logError("Error getOutputMediaFileUri:" + e);
            }
            this.photoUri = fileUri;
            if (fileUri != null) {
                // "output" is the MediaStore.EXTRA_OUTPUT key, so the camera app saves the full
                // image at photoUri rather than returning it in the result.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                takePictureIntent.putExtra("output", this.photoUri);
                startActivityForResult(takePictureIntent, 1);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Filled from saved state only when still null, so a value set in this instance is kept;
        // the saved value matters when the fragment is recreated before request 1 returns.
        if (savedInstanceState != null && this.photoUri == null) {
            this.photoUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.photoUri != null) {
            outState.putParcelable("photoUri", this.photoUri);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored. Any OK result marks the host activity's result
        // OK and reloads the company before the request-specific step.
        if (resultCode == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            loadCompany();
            switch (requestCode) {
                case 1: {
                    // Camera: the photo already sits at photoUri, so its string form goes to the
                    // crop screen, which reports back as request 3.
                    OSSCropImage_.CropBuilder cropBuilder = OSSCropImage_.newBuilder(this);
                    cropBuilder.photoUrl(this.photoUri.toString());
                    cropBuilder.startForResult(3);
                    return;
                }
                case 2: {
                    // Gallery: the picked image's URI comes in the result intent.
                    Uri pickedUri = data.getData();
                    OSSCropImage_.CropBuilder cropBuilder = OSSCropImage_.newBuilder(this);
                    cropBuilder.photoUrl(pickedUri.toString());
                    cropBuilder.startForResult(3);
                    return;
                }
                case 3:
                    // The crop screen's new avatar URL rebinds the icon with an empty name; a
                    // missing extra leaves the icon as it is.
                    String updatedUrl = data.getStringExtra("AVATAR_URL");
                    if (updatedUrl != null)
                        userIcon.bindUser("", updatedUrl);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case STORAGE_PERMISSION_CODE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Storage granted: the options dialog is shown again 100 ms later, so the user
                    // can choose again.
                    new Handler().postDelayed(() -> ProfileEditFragment.this.showOptionsDialog(), 100);
                }
                return;
            case 3:
                // Below API 33, both read and write storage are checked, and if either is missing,
                // write storage is requested under STORAGE_PERMISSION_CODE, whose grant reopens
                // the dialog. From API 33 the check is skipped and nothing more is requested.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getContext();
                    boolean hasPermission = true;
                    if (Build.VERSION.SDK_INT < 33) {
                        int writePermission = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        hasPermission = ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                                && writePermission == PackageManager.PERMISSION_GRANTED;
                    }
                    if (!hasPermission) {
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
                    }
                }
                return;
            default:
                return;
        }
    }

    public void loadCompany() {
        updateProgress(0, true);

        ServerDataManager.instance.loadCompany(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // Copied from the session on success; bindCompany reads only this copy.
                company = SessionManager.getInstance().company;

                updateProgress(100, true);

                bindCompany();
            }

            @Override
            public void onFailure(String error) {
                showError(layout, LocaleManager.translate(error));
                updateProgress(100, true);
            }
        });
    }

    public final void showOptionsDialog() {
        // An existing dialog is removed in the same transaction that shows the new one, so only
        // one stays open.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = FragmentTransactions.cancelPop(fragmentManager, fragmentManager);
        Fragment dialog = getFragmentManager().findFragmentByTag(OPTION_DIALOG_TAG);
        if (dialog != null) {
            transaction.remove(dialog);
        }
        ContextMenuDialog.newInstance(galleryOptions, this, LocaleManager.translate("Common.Cancel")).show(transaction, OPTION_DIALOG_TAG);
    }

    public void bindCompany() {
        // Skipped when the fragment is no longer attached, since the load callback can arrive
        // after it leaves.
        if (!isAdded() || getActivity() == null) return;

        infoLayout.setVisibility(View.VISIBLE);
        nameText.setText(company.name);
        OSSAddress address = company.address;
        if (address != null)
            addressText.setText(address.address);

        userIcon.setBackground(ContextCompat.getColor(getContext(), 2131099756));
        userIcon.bindUser(company.name, company.avatar_url);
        userIcon.initialsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);

        cameraIcon.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.circle_semi_black));

        // The phone and email rows are made visible only for non-empty values.
        if (company.phone != null && !company.phone.isEmpty()) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneText.setText(company.phone);
        }

        if (company.email != null && !company.email.isEmpty()) {
            emailLayout.setVisibility(View.VISIBLE);
            emailText.setText(company.email);
        }

        // The edit row is shown only when AppUtils.useAltPrefKey is false.
        if (!AppUtils.useAltPrefKey) {
            editLayout.setVisibility(View.VISIBLE);
            editText.setText(LocaleManager.translate("Network.Profile.Edit"));
        }

        if (company.avatar_url != null) {
            // Spaces in the URL are encoded, so "my logo.png" becomes "my%20logo.png"; the image
            // is then center-cropped, blurred and loaded into the header avatar.
            ImageRequest request = ImageLoader.get().load(company.avatar_url.replace(" ", "%20"));
            request.deferred = true;
            ImageRequest.Spec builder = request.spec;
            builder.centerCrop = true;
            builder.gravity = Gravity.CENTER;
            request.transform(new BlurTransformation(getContext()));
            request.into(avatarView);

        } else
            avatarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black100));


        ArrayList<ProfileMenuItem> profileFields = new ArrayList<>();

        ProfileMenuItem positionField = new ProfileMenuItem(1);
        LocaleManager.translate("Profile.Position");
        profileFields.add(positionField);

        if (company.phone != null && !company.phone.equals("")) {
            ProfileMenuItem phoneField = new ProfileMenuItem(1);
            String phone = company.phone;
            profileFields.add(phoneField);
        }

        if (company.email != null && !company.email.equals("")) {
            ProfileMenuItem emailField = new ProfileMenuItem(1);
            String email = company.email;
            profileFields.add(emailField);
        }

        // Cleared before adding, so each bind leaves exactly two options, gallery then camera, and
        // their action strings match those checked in onItemClick.
        galleryOptions.clear();
        galleryOptions.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddGallery"), "gallery", R.drawable.ic_gallery));
        galleryOptions.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddCamera"), "camera", R.drawable.ic_camera));
    }
}
