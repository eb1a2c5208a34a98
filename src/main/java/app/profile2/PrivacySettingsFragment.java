/*
 * Shows the signed-in user's privacy choice. loadProfile asks ServerDataManager to reload the
 * user; on success bindProfile reads the privacy value and name from the session and marks the
 * matching option. retry runs the same load again.
 */
package app.profile2;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import callbacks.ResultCallback;
import app.notifications.BaseFragment;

import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class PrivacySettingsFragment extends BaseFragment {

    public CoordinatorLayout coordinatorLayout;
    public RelativeLayout publicRow, privateRow, networkRow, headerRow, footerRow;
    public ImageView publicIcon, privateIcon, networkIcon;
    public OSSCustomFontTextView privacyTitleText, privacySubtitleText, profileNameText, privacyText,
        privacyOptionOneText, privacyOptionTwoText, privacyOptionThreeText, privacyOptionFourText, privacyOptionFiveText;
    public final ApiClient2 apiClient = new ApiClient2();

    /**
     * Holds the privacy string copied from the session user. applyPrivacyVisibility switches on
     * it, so it must be non-null there, because a switch on a null String throws
     * NullPointerException.
     */
    public String privacyValue;

    @Override
    public final void retry() {
        loadProfile();
    }

    /**
     * Returns true for every item, so no item reaches the superclass handler. Home also goes back
     * as Back does.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
        }

        return true;
    }

    public void loadProfile() {
        updateProgress(0, true);
        ServerDataManager.instance.loadUser(new ResultCallback<String>() {
            @Override
            public void onSuccess(String result) {
                updateProgress(100, true);
                bindProfile();
            }

            @Override
            public void onError(String message) {
                showError(coordinatorLayout, LocaleManager.translate(message));
                updateProgress(100, true);
            }
        });
    }

    public void bindProfile() {
        // The callback can arrive after the fragment is detached, and this check skips binding in
        // that case.
        if (isAdded()) {

            privacyValue = SessionManager.getInstance().user.privacy;

            applyPrivacyVisibility();

            profileNameText.setText(LocaleManager.translate("Notifications.Active.Profile") + ": <b>" + SessionManager.getInstance().user.name + "</b>");
        }
    }

    public final void applyPrivacyVisibility() {
        // Each case shows one icon and hides the other two with INVISIBLE, which keeps their space
        // in the layout. A value outside the three cases changes neither icons nor text.
        switch (privacyValue) {
            case "public":
                publicIcon.setVisibility(View.VISIBLE);
                networkIcon.setVisibility(View.INVISIBLE);
                privateIcon.setVisibility(View.INVISIBLE);

                privacyText.setText(LocaleManager.translate("Profile.Privacy.PublicText"));
                break;
            case "private":
                privateIcon.setVisibility(View.VISIBLE);
                publicIcon.setVisibility(View.INVISIBLE);
                networkIcon.setVisibility(View.INVISIBLE);

                privacyText.setText(LocaleManager.translate("Profile.Privacy.PrivateText"));
                break;
            case "network_only":
                networkIcon.setVisibility(View.VISIBLE);
                publicIcon.setVisibility(View.INVISIBLE);
                privateIcon.setVisibility(View.INVISIBLE);

                privacyText.setText(LocaleManager.translate("Profile.Privacy.NetworkText"));
                break;
        }
    }

}
