/*
 * Shows one user's profile. loadUser fetches the user for userId, stores it in user and calls
 * bindUserToViews, which fills the name, a role-at-company subtitle, the avatar icon, optional
 * phone and email rows, the message button, the availability row and a blurred avatar background.
 * loadAvailabilityCount is a separate request that puts the number of pending availabilities into
 * the pendingCountView badge. Both requests are stored in the shared activeCall field, so it
 * refers to whichever request started last. bindUserToViews ends by rebuilding the options menu,
 * and onPrepareOptionsMenu then shows the accept item if the loaded user's status is the requested
 * one.
 */
package app.profile;

import imageloading.ImageLoader;
import imageloading.ImageRequest;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.availability.AvailabilityHelper;
import app.blur.BlurTransformation;
import app.notifications.BaseFragment;

import network.ApiCallback;
import androidx.core.content.ContextCompat;

import com.telrolin.R;
import com.telrolin.activity.profile.employer.ProfileActivityBase;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.AvailabilityList;
import com.obvivia.views.imageviews.OSSUserIcon;

import retrofit2.Response;

public class EmployerProfileFragment extends BaseFragment
{
    public Button pendingCountView;
    public com.obvivia.views.textviews.OSSCustomFontTextView roleLabel;
    public com.telrolin.rest.model.OSSConnection connection;
    public com.obvivia.views.textviews.OSSCustomFontTextView emailLabel;
    /**
     * When true, loadUser shows progress at 0 before its request; both the response path and the
     * failure path set progress to 100 either way.
     */
    public boolean showLoading = true;
    public com.obvivia.views.textviews.OSSCustomFontTextView nameLabel;
    public RelativeLayout emailRow;
    public com.obvivia.views.textviews.OSSCustomFontTextView availabilityLabel;
    public androidx.coordinatorlayout.widget.CoordinatorLayout coordinator;
    public ImageView backgroundImage;
    public RelativeLayout availabilityRow;
    public RelativeLayout phoneRow;
    public com.obvivia.views.textviews.OSSCustomFontTextView messageLabel;
    /**
     * Id of the profile to load; loadUser makes no request while it is null.
     */
    public String userId;
    public RelativeLayout messageButton;
    public OSSUserIcon avatarIcon;
    public com.obvivia.views.textviews.OSSCustomFontTextView phoneLabel;
    /**
     * Set from the getUser response; bindUserToViews, onPrepareOptionsMenu and onActivityResult
     * all read it.
     */
    public com.telrolin.rest.model.OSSUser user;
    public ImageView avatarImage;

    public final ApiClient2 api = new ApiClient2();

    // Implementations
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // On RESULT_OK the OK result is passed on to the hosting activity and the user is
        // reloaded. The pending count is refreshed whatever the result code, and reading user.id
        // needs a user that is already loaded.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK)
        {
            getActivity().setResult(Activity.RESULT_OK);
            loadUser();
        }
        loadAvailabilityCount(user.id);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
    {
        // The accept item starts hidden here; only onPrepareOptionsMenu shows it, and only for a
        // user in the requested status.
        menuInflater.inflate(R.menu.menu_emp_profile, menu);
        menu.findItem(R.id.menu_item_connection_accept).setVisible(false);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home goes back through the activity, but the base handler's result is still returned.
        if (item.getItemId() == android.R.id.home)
            getActivity().onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        super.onPrepareOptionsMenu(menu);
        // The null checks keep the accept item hidden when the menu is prepared before the user or
        // its status has arrived.
        if ((user != null) && (user.status != null) && user.status.equals(OSSConnection.REQUESTED_STATUS))
            menu.findItem(R.id.menu_item_connection_accept).setVisible(true);
    }

    // Public Methods
    public void loadAvailabilityCount(String userId)
    {
        // If the helper reports that availability can't be managed, no request is made and the
        // badge is left as it is.
        if (!AvailabilityHelper.canManageAvailability())
            return;
        activeCall = api.getApi().listUserAvailabilities(userId);
        activeCall.enqueue(new ApiCallback<AvailabilityList>()
        {
            @Override
            public void onFailure(ApiError error)
            {
                // The message is shown as it arrives, without the translation that loadUser
                // applies to its errors.
                showError(coordinator, error.getMessage());
            }

            @Override
            public void onResponse(Response<AvailabilityList> response)
            {
                // The reply can arrive after the fragment is detached or before the badge view
                // exists, so both cases drop it.
                if (!isAdded() || pendingCountView == null)
                    return;
                int count = 0;
                // An entry counts if it has a pending template, or if it has none and its status
                // is "pending" in any letter case. Example: one entry with a template, one without
                // and status "Pending", and one without and status "approved" give a count of 2.
                // The response body must be non-null.
                for (Availability availability : response.body().availabilities)
                    if (availability.pending_template != null || (availability.pending_template == null && availability.status.equalsIgnoreCase("pending")))
                        count++;

                if (count > 0)
                {
                    View pendingBackground = pendingCountView;
                    int backgroundColor = ContextCompat.getColor(getContext(), R.color.availability_count_background);
                    int borderColor = ContextCompat.getColor(getContext(), R.color.availability_count_background);
                    // The badge background must be a GradientDrawable, because it is cast,
                    // recoloured in place and set back.
                    GradientDrawable drawable = (GradientDrawable) pendingBackground.getBackground();
                    drawable.setColor(backgroundColor);
                    // A color value of 0 is fully transparent, so the 3-pixel stroke is added only
                    // for a non-zero color.
                    if (borderColor != 0)
                        drawable.setStroke(3, borderColor);
                    pendingBackground.setBackground(drawable);
                    pendingCountView.setVisibility(View.VISIBLE);
                    pendingCountView.setText(String.valueOf(count));
                }
                else
                    pendingCountView.setVisibility(View.GONE);
            }
        });
    }

    public void loadUser()
    {
        if (userId == null)
            return;
        if (showLoading)
            updateProgress(0, true);
        activeCall = api.getApi().getUser(userId);
        activeCall.enqueue(new ApiCallback<OSSUser>()
        {
            @Override
            public void onFailure(ApiError error)
            {
                // On failure the progress indicator is closed first, then the translated message
                // is shown.
                updateProgress(100, true);
                showError(coordinator, LocaleManager.translate(error.getMessage()));
            }

            @Override
            public void onResponse(Response<OSSUser> response)
            {
                // Views are touched only while the fragment is attached; a detached fragment
                // leaves user unchanged.
                if (!isAdded())
                    return;
                updateProgress(100, true);
                user = response.body();
                bindUserToViews();
            }
        });
    }

    public void bindUserToViews()
    {
        // Binding stops once the fragment is detached. The fields below are read from user without
        // a null check, so user must be set before this runs.
        if (!isAdded())
            return;
        ((ProfileActivityBase) getActivity()).setTitle(user.name);
        nameLabel.setText(user.name);
        // Manager, admin, and employee-or-other each choose a role label, which goes into one
        // template with the session company's name. Any other role leaves roleLabel as it was, and
        // role must be non-null.
        if (user.role.equals("manager"))
            roleLabel.setText(LocaleManager.translateWithParams("Network.Profile.Subtitle.Role.At.Company", new String[]{"role", "company"}, new String[]{LocaleManager.translate("Profile.Role.Manager.Label"), SessionManager.getInstance().company.name}));
        else if (user.role.equals("admin"))
            roleLabel.setText(LocaleManager.translateWithParams("Network.Profile.Subtitle.Role.At.Company", new String[]{"role", "company"}, new String[]{LocaleManager.translate("Profile.Role.Admin.Label"), SessionManager.getInstance().company.name}));
        else if (user.role.equals("employee") || user.role.equals("other"))
            roleLabel.setText(LocaleManager.translateWithParams("Network.Profile.Subtitle.Role.At.Company", new String[]{"role", "company"}, new String[]{LocaleManager.translate("Profile.Role.Employee.Label"), SessionManager.getInstance().company.name}));
        if (user.onBoard)
            avatarIcon.setBackground(ContextCompat.getColor(getContext(), R.color.text_highlighted));
        // The initials come from the email when the name is null or empty.
        if (user.name == null || user.name.equals(""))
            avatarIcon.bindUser(user.email, user.avatar_url);
        else
            avatarIcon.bindUser(user.name, user.avatar_url);
        avatarIcon.initialsText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        // This method only shows the phone, message and email rows; it never hides them.
        if (user.phone != null && !user.phone.isEmpty())
        {
            phoneRow.setVisibility(View.VISIBLE);
            phoneLabel.setText(user.phone);
        }
        if (user.onBoard)
        {
            messageButton.setVisibility(View.VISIBLE);
            messageLabel.setText(LocaleManager.translate("Network.Profile.SendMessage"));
        }
        // The availability row is shown for every user, whatever the canManageAvailability check
        // used for the count says.
        availabilityRow.setVisibility(View.VISIBLE);
        availabilityLabel.setText(LocaleManager.translate("Profile.ConnectionDetail.Availability"));
        if (user.email != null && !user.email.isEmpty())
        {
            emailRow.setVisibility(View.VISIBLE);
            emailLabel.setText(user.email);
        }

        if (user.avatar_url != null)
        {
            // Spaces in the avatar URL are escaped, so "my pic.png" is requested as
            // "my%20pic.png". The image is center-cropped, faded in and blurred into avatarImage.
            ImageRequest request2 = ImageLoader.getInstance().load(user.avatar_url.replace(" ", "%20"));
            request2.fadeIn = true;
            request2.spec.centerCrop = true;
            request2.spec.gravity = Gravity.CENTER;
            request2.transform(new BlurTransformation(getContext()));
            request2.into(avatarImage);
        }
        else
            avatarImage.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_card));

        // Rebuilding the menu runs onPrepareOptionsMenu again with the user just bound.
        getActivity().invalidateOptionsMenu();
    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void updateState(int a, boolean b) {
        updateProgress(a, b);
    }
}
