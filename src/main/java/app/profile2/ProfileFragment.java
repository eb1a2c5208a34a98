/*
 * Shows the signed-in user's profile and lets the user replace the avatar from the camera or
 * gallery. loadUser asks ServerDataManager to refresh the user, then showUserDetails fills the
 * views from the session user and rebuilds galleryOptions, which showOptionsDialog lists in a
 * context-menu dialog whose taps come back to onItemClick. A camera capture returns with request
 * code 1 and a gallery pick with 2; both go to the crop screen with code 3, whose AVATAR_URL extra
 * is bound to avatarIcon. photoUri is saved and restored with the instance state so the code-1
 * result can still find the captured image after the fragment is recreated.
 */
package app.profile2;

import androidx.core.content.ContextCompat;
import imageloading.ImageLoader;
import imageloading.ImageRequest;
import app.menu.ProfileMenuItem;
import app.notifications.BaseFragment;
import options.OptionItem;
import callbacks.ResultCallback;
import app.blur.BlurTransformation;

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

import com.telrolin.R;
import com.telrolin.activity.gallery.OSSCropImage_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.PermissionHelper;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSAddress;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.obvivia.contextmenu.OptionsAdapter;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.io.File;
import java.util.ArrayList;

import app.camera.util.FragmentTransactions;

public class ProfileFragment extends BaseFragment implements OptionsAdapter.OnItemClickListener {
    /**
     * File the camera writes to; replaced each time a capture is prepared, and null if creating it
     * failed.
     */
    public File cameraFile = null;
    /**
     * Rebuilt by showUserDetails, so the options dialog lists nothing until a user has been shown.
     */
    public final ArrayList<OptionItem> galleryOptions = new ArrayList<>();
    /**
     * Output URI given to the camera and later to the crop screen; kept across recreation by
     * onSaveInstanceState and onCreate.
     */
    public Uri photoUri;
    /**
     * Taken from SessionManager after each successful load; showUserDetails reads it without a
     * null check, so it must be set before that runs.
     */
    public OSSUser user;
    public OSSCustomFontTextView phoneText;
    public OSSCustomFontTextView emailText;
    public OSSCustomFontTextView editButton;
    public OSSCustomFontTextView nameText;
    public OSSCustomFontTextView addressText;
    public OSSUserIcon avatarIcon;
    public CoordinatorLayout coordinatorLayout;
    public ImageView headerImage;
    public ImageView backgroundImage;
    public ImageView avatarImage;
    public RelativeLayout detailsLayout;
    public RelativeLayout phoneRow;
    public RelativeLayout emailRow;
    public RelativeLayout availabilityRow;

    @Override // com.obvivia.contextmenu.OptionsAdapter.OnItemClickListener
    public final void onItemClick(OptionItem optionItem) {
        // Any open options dialog is removed first, so picking an option closes it before the
        // camera or picker starts.
        FragmentManager fragmentManager = getFragmentManager();
        androidx.fragment.app.FragmentTransaction begin = FragmentTransactions.begin(fragmentManager, fragmentManager);
        Fragment fragment = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
        if (fragment != null) {
            begin.remove(fragment);
            begin.commit();
        }
        String str = optionItem.action;
        // Throws NullPointerException when the option has no action, before either branch runs.
        str.getClass();
        if (str.equals("camera")) {
            // Each tap asks for at most one missing permission and launches nothing in that case;
            // the camera starts only once camera and storage permissions are both held.
            PermissionHelper permissionHelper = new PermissionHelper(this);
            if (!permissionHelper.hasCameraPermission()) {
                permissionHelper.requestCameraPermission();
            } else if (!permissionHelper.hasStoragePermission()) {
                permissionHelper.requestStoragePermission();
            } else {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                Uri uri;
                try {
                    // From API 24 a file URI handed to another app throws FileUriExposedException,
                    // so a FileProvider content URI is used there and a plain file URI only on
                    // older versions.
                    if (Build.VERSION.SDK_INT >= 24) {
                        File file = AppUtils.createImageFile(getActivity());
                        if (file != null) {
                            file.getAbsolutePath();
                        }
                        this.cameraFile = file;
                        uri = FileProvider.getUriForFile(getActivity(), "com.telrolin.provider", this.cameraFile);
                    } else {
                        File file = AppUtils.createImageFile(getActivity());
                        if (file != null) {
                            file.getAbsolutePath();
                        }
                        this.cameraFile = file;
                        File file1 = file;
                        if (file1 != null) {
                            file1.getAbsolutePath();
                        }
                        uri = Uri.fromFile(file1);
                    }
                } catch (Exception e) {
                    AppUtils.logError("Error getOutputMediaFileUri:" + e);
                    uri = null;
                }
                this.photoUri = uri;
                if (uri != null) {
                    // Let the camera app read the target URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("output", this.photoUri);
                    // Request code 1 is matched in onActivityResult, which then crops photoUri.
                    startActivityForResult(intent, 1);
                }
            }
        } else if (str.equals("gallery")) {
            // The picker's result comes back with request code 2.
            AppUtils.startImagePickerForFragment(this, 2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bundle is only read when the field is empty, so a value this instance already holds
        // wins over the saved one.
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

    @Override // app.notifications.BaseFragment
    public final void retry() {
        loadUser();
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Cancelled results are ignored. Every success marks the host's result as
        // OK and reloads the user.
        if (i2 == Activity.RESULT_OK) {
            getActivity().setResult(Activity.RESULT_OK);
            loadUser();
            // For example, a capture returns code 1 and opens the crop screen with code 3; if the
            // crop also returns RESULT_OK, its URL is bound with an empty name, and loadUser has
            // run for both results.
            if (i == 1) {
                OSSCropImage_.CropBuilder newBuilder = OSSCropImage_.newBuilder(this);
                newBuilder.setUrl(this.photoUri.toString());
                newBuilder.launch(3);
            } else if (i != 2) {
                if (i == 3) {
                    String stringExtra = intent.getStringExtra("AVATAR_URL");
                    if (stringExtra != null) {
                        this.avatarIcon.bindUser("", stringExtra);
                    }
                }
            } else {
                // The picked image's URI comes from the result intent's data and goes to the same
                // crop screen.
                Uri data = intent.getData();
                OSSCropImage_.CropBuilder newBuilder2 = OSSCropImage_.newBuilder(this);
                newBuilder2.setUrl(data.toString());
                newBuilder2.launch(3);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onRequestPermissionsResult(final int i, String[] strArr, int[] iArr) {
        // Only the first grant result is checked, and an empty result array, as from a cancelled
        // request, does nothing. A grant for code 2 opens the options dialog after 100 ms; a grant
        // for code 3 checks storage access and, if it is missing, asks for write access with code
        // 2, whose grant then opens the dialog.
        if (i != 2) {
            if (i == 3) {
                if (iArr.length > 0 && iArr[0] == 0) {
                    getContext();
                    // Storage permissions are only checked below API 33.
                    boolean hasStoragePermission = true;
                    if (Build.VERSION.SDK_INT < 33) {
                        int writePermission = ContextCompat.checkSelfPermission(requireActivity(), "android.permission.WRITE_EXTERNAL_STORAGE");
                        hasStoragePermission = ContextCompat.checkSelfPermission(requireActivity(), "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && writePermission == PackageManager.PERMISSION_GRANTED;
                    }
                    if (!hasStoragePermission) {
                        requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                    }
                }
            }
        } else if (iArr.length > 0 && iArr[0] == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public final void run() {
                    ProfileFragment.this.showOptionsDialog();
                }
            }, 100L);
        }
    }

    public void loadUser() {
        // Progress goes to 0 here and to 100 in both callbacks, so it is closed whatever the
        // outcome.
        showProgress(0, true);
        ServerDataManager serverDataManager = ServerDataManager.instance;
        ResultCallback<String> callback = new ResultCallback<String>() {
            @Override // callbacks.ResultCallback
            public final void onSuccess(String str) {
                ProfileFragment profileFragment = ProfileFragment.this;
                // The callback's string is ignored; the refreshed user is read from
                // SessionManager.
                profileFragment.user = SessionManager.getInstance().user;
                ProfileFragment.this.showProgress(100, true);
                ProfileFragment.this.showUserDetails();
            }

            @Override // callbacks.ResultCallback
            public final void onError(String str) {
                ProfileFragment profileFragment = ProfileFragment.this;
                // The error string is used as the translation key for the message.
                profileFragment.showError(profileFragment.coordinatorLayout, LocaleManager.translate(str));
                ProfileFragment.this.showProgress(100, true);
            }
        };
        serverDataManager.getClass();
        ServerDataManager.loadUser(callback);
    }

    public void showUserDetails() {
        // Does nothing when the fragment is detached, since the load callback can arrive after the
        // screen is gone.
        if (isAdded() && getActivity() != null) {
            ArrayList arrayList = new ArrayList();
            ProfileMenuItem shiftItem = new ProfileMenuItem(1);
            LocaleManager.translate("Profile.Overview.MyShiftOpportunity");
            arrayList.add(shiftItem);
            if (this.user.email != null && !this.user.email.equals("")) {
                ProfileMenuItem emailItem = new ProfileMenuItem(1);
                String str = this.user.email;
                arrayList.add(emailItem);
            }
            if (this.user.phone != null && !this.user.phone.equals("")) {
                ProfileMenuItem phoneItem = new ProfileMenuItem(1);
                String str2 = this.user.phone;
                arrayList.add(phoneItem);
            }
            ProfileMenuItem availabilityItem = new ProfileMenuItem(1);
            LocaleManager.translate("Schedule.MyAvailability");
            arrayList.add(availabilityItem);
            // Rows are only ever made visible here, never hidden, so a row shown on an earlier
            // load stays shown if its value later becomes empty.
            this.availabilityRow.setVisibility(View.VISIBLE);
            this.nameText.setText(this.user.name);
            OSSAddress oSSAddress = this.user.address;
            if (oSSAddress != null) {
                this.addressText.setText(oSSAddress.address);
            }
            this.avatarIcon.setBackground(ContextCompat.getColor(getContext(), R.color.oss_button_background));
            OSSUserIcon oSSUserIcon = this.avatarIcon;
            OSSUser oSSUser = this.user;
            oSSUserIcon.bindUser(oSSUser.name, oSSUser.avatar_url);
            // The initials are 22sp.
            this.avatarIcon.initialsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22.0f);
            this.backgroundImage.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.site_placeholder));
            if (this.user.phone != null && !this.user.phone.isEmpty()) {
                this.phoneRow.setVisibility(View.VISIBLE);
                // The phone row is disabled and the email row made non-clickable, so both only
                // display their values.
                this.phoneRow.setEnabled(false);
                this.phoneText.setText(this.user.phone);
            }
            if (this.user.email != null && !this.user.email.isEmpty()) {
                this.emailRow.setClickable(false);
                this.emailRow.setVisibility(View.VISIBLE);
                this.emailText.setText(this.user.email);
            }
            if (this.user.avatar_url != null) {
                // Only spaces in the URL are escaped, so "a b.png" is requested as "a%20b.png".
                // The image is centre-cropped, centred and blurred before it is placed in
                // avatarImage.
                ImageRequest load = ImageLoader.getInstance().load(this.user.avatar_url.replace(" ", "%20"));
                load.fadeIn = true;
                ImageRequest.Spec imagePlacementOptions = load.spec;
                imagePlacementOptions.centerCrop = true;
                imagePlacementOptions.gravity = Gravity.CENTER;
                load.transform(new BlurTransformation(getContext()));
                load.into(this.avatarImage);
            } else {
                // Without an avatar URL the image slot is a plain dark grey.
                this.avatarImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.oss_dark_grey));
            }
            this.detailsLayout.setVisibility(View.VISIBLE);
            this.editButton.setText(LocaleManager.translate("Network.Profile.Edit"));
            // Clearing first keeps each reload from adding the two options again; the gallery
            // option is listed before the camera one.
            this.galleryOptions.clear();
            this.galleryOptions.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddGallery"), "gallery", Integer.valueOf(R.drawable.ic_gallery)));
            this.galleryOptions.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddCamera"), "camera", Integer.valueOf(R.drawable.ic_camera)));
        }
    }

    public final void showOptionsDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        androidx.fragment.app.FragmentTransaction begin = FragmentTransactions.begin(fragmentManager, fragmentManager);
        Fragment fragment = getFragmentManager().findFragmentByTag("OPTION_DIALOG");
        // The old dialog is removed in the same transaction that show() commits, so an earlier
        // dialog with this tag is replaced rather than stacked; its item taps come back to
        // onItemClick.
        if (fragment != null) {
            begin.remove(fragment);
        }
        ContextMenuDialog.newInstance(this.galleryOptions, this, LocaleManager.translate("Common.Cancel")).show(begin, "OPTION_DIALOG");
    }
}
