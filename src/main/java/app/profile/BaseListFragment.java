package app.profile;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.notifications.BaseFragment;

import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSCompany;

import network.ApiCallback;
import retrofit2.Response;

/**
 * Base of the company profile screen (UserDetailFragment): its views, the loaded company, and the
 * steps that load and show it and open the profile's edit screen.
 */
public class BaseListFragment extends BaseFragment {
    public ImageView avatarView;
    public OSSCustomFontTextView nameText;
    public OSSCustomFontTextView addressText;
    public OSSCustomFontTextView phoneText;
    public OSSCustomFontTextView emailText;
    public OSSCustomFontTextView editText;
    public OSSUserIcon userIcon;
    public ImageView cameraIcon;
    public CoordinatorLayout coordinator;
    public RelativeLayout infoLayout;
    public ImageView iconView;
    public RelativeLayout editLayout;
    public RelativeLayout phoneLayout;
    public RelativeLayout emailLayout;
    /** The session's company, as last loaded from the server. */
    public OSSCompany user;
    public int fragmentIndex;

    /** Loads the session's company, then shows it. */
    public void loadUserDetails() {
        updateProgress(0, true);
        activeCall = new ApiClient2().getApi().getCompany(SessionManager.getInstance().company.id);
        activeCall.enqueue(new ApiCallback<OSSCompany>() {
            @Override
            public void onResult(Response<OSSCompany> response) {
                user = response.body();
                updateProgress(100, true);
                showUserDetails();
            }

            @Override
            public void onError(ApiError error) {
                updateProgress(100, true);
                showError(coordinator, LocaleManager.translate(error.getMessage()));
            }
        });
    }

    public void showUserDetails() {
        if (user == null || !isAdded()) {
            return;
        }
        if (nameText != null) nameText.setText(user.name);
        if (addressText != null && user.address != null) addressText.setText(user.address.address);
        if (phoneText != null) phoneText.setText(user.phone);
        if (emailText != null) emailText.setText(user.email);
    }

    /** Opens the company profile's edit screen, where its photo and details change. */
    public void navigateToProfile() {
        ((BaseActivity) getActivity()).showFragment(new ProfileEditFragment());
    }
}
