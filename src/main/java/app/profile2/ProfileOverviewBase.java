/*
 * Fills the profile overview's own views from the inherited user and rebuilds the photo option
 * list. Nothing is written until the fragment is attached, has an activity and has a user.
 */
package app.profile2;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;
import com.telrolin.manager.LocaleManager;

import options.OptionItem;

/**
 * Base of the profile overview (ProfileOverviewFragment): the user's profile as ProfileFragment
 * loads it, with the overview's own views, which showUserDetails fills.
 */
public class ProfileOverviewBase extends ProfileFragment {
    /**
     * Any of these views may be null; showUserDetails checks each one before writing to it.
     */
    public OSSCustomFontTextView titleText;
    public OSSCustomFontTextView nameText2;
    public OSSCustomFontTextView roleText;
    public OSSCustomFontTextView locationText;
    public OSSCustomFontTextView phoneText2;
    public ImageView editIcon;
    public ImageView backIcon;
    public ImageView settingsIcon;
    public RelativeLayout editProfileLayout;
    public RelativeLayout menuLayout;
    public RelativeLayout scheduleLayout;
    public RelativeLayout contactLayout;

    @Override
    public void showUserDetails() {
        // Returning here leaves every view and the option list as they were.
        if (!isAdded() || getActivity() == null || user == null) {
            return;
        }
        if (titleText != null) titleText.setText(LocaleManager.translate("Title.MyProfile"));
        if (nameText2 != null) nameText2.setText(user.name);
        if (roleText != null) roleText.setText(user.role);
        // A user without an address leaves the location text unchanged rather than clearing it.
        if (locationText != null && user.address != null) locationText.setText(user.address.address);
        if (phoneText2 != null) phoneText2.setText(user.phone);
        if (avatarIcon != null) avatarIcon.bindUser(user.name, user.avatar_url);
        // The photo options that showOptionsDialog lists, as ProfileFragment offers them.
        galleryOptions.clear();
        // Because the list is cleared first, repeated calls always leave exactly two entries,
        // gallery then camera, instead of duplicates.
        galleryOptions.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddGallery"), "gallery", Integer.valueOf(R.drawable.ic_gallery)));
        galleryOptions.add(new OptionItem(LocaleManager.translate("Profile.Gallery.AddCamera"), "camera", Integer.valueOf(R.drawable.ic_camera)));
    }
}
