package app.notifications;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.camera.util.Dispatcher;
import app.signin.ApiCallbackAdapter;

import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.OSSUserFeatures;

import java.util.ArrayList;

/**
 * The "More" page: the signed-in user and the rows that open the other screens. The generated
 * subclass binds the views and the row taps; this class fills the page, loads the user's features
 * and companies (ApiCallbackAdapter) and the global settings (Dispatcher), and shows the rows
 * they allow.
 */
public class MorePageFragment extends BaseFragment {
    public final ApiClient2 restClient = new ApiClient2();
    /** The companies the user can switch to. */
    public final ArrayList companies = new ArrayList<>();

    public CoordinatorLayout coordinatorLayout;
    public OSSUserIcon avatarIcon;
    public OSSCustomFontTextView nameText, emailText, phoneText, roleText, ratingText, balanceText, dateText,
            statusText, helpText, versionText, titleText, subtitleText, hoursText, rateText, totalText, countText,
            badgeText, noticeText, footerText, hintText;
    public RelativeLayout headerRow, timeOffRow, reportsRow, messageBoardRow, ownSkillsRow, workerTimecardRow,
            timecardsRow, payrollRow, switchAccountRow, accountSettingsRow, privacyRow, notificationSettingsRow,
            logoutRow, profileRow, availabilityRow, referAndEarnRow, opportunityRow, networkRow2, calendarSyncRow2;
    public Button actionButton;

    /** Shows the signed-in user, then loads what decides the rows. */
    public void populateUi() {
        OSSUser user = SessionManager.getInstance().user;
        if (user != null) {
            if (nameText != null) {
                nameText.setText(user.name);
            }
            if (emailText != null) {
                emailText.setText(user.email);
            }
            if (avatarIcon != null) {
                avatarIcon.bindUser(user.name, user.avatar_url);
            }
        }
        updateRowVisibility();
        loadCompanies();
        loadAttendanceSetting();
    }

    public void finishLoading(int progress, boolean show) {
        updateProgress(progress, show);
    }

    /** The user's features: the timecards row and the companies to switch to. */
    public void loadCompanies() {
        ServerDataManager.loadUserFeatures(new ApiCallbackAdapter(this, 0));
    }

    /** The global settings; Dispatcher then updates the rows. */
    public void loadAttendanceSetting() {
        showProgress(0, false);
        ServerDataManager.instance.refreshIfExpired(getActivity().getApplicationContext(), new Dispatcher(this, 0));
    }

    public void updateRowVisibility() {
        OSSUserFeatures features = SessionManager.getInstance().userFeatures;
        if (timecardsRow != null) {
            timecardsRow.setVisibility(features != null && features.timecards ? View.VISIBLE : View.GONE);
        }
        updateSwitchAccountRow();
    }

    public void updateSwitchAccountRow() {
        updateAccountSwitcher(companies.size());
    }

    /** The switch row shows once the user has a company to switch to. */
    public void updateAccountSwitcher(int companyCount) {
        if (switchAccountRow != null) {
            switchAccountRow.setVisibility(companyCount > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** The session ends and the user signs in again. */
    public void logout() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).logout();
        }
    }
}
