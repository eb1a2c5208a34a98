package com.telrolin.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;

import app.chat.board.InboxFragment;
import app.notifications.NotificationsFragment_;
import app.schedule.employer.ScheduleFragment;

/**
 * The manager's home: a toolbar with a title bar, the fragment of the current tab and the tab bar
 * (schedule, messages, notifications, more). The tab fragments reach the toolbar through the
 * public fields.
 */
public class EmployerHost extends BaseActivity implements View.OnClickListener {

    /** How the installed version compares with the versions global.json lists. */
    public enum UpdateStatus {
        MAJOR, MINOR, UP_TO_DATE
    }

    /** The tab the notifications open on their way back. */
    public static int mainMenuIndex;

    public TabbedActivity.TabPosition currentTab;
    public ImageButton navButton, menuButton, helpButton, notifyButton;
    public ImageView logoView, homeIcon, iconView, dropdownIcon;
    public RelativeLayout scheduleTab, notificationsTab, messagesTab;
    public LinearLayout bottomBar;
    public OSSCustomFontTextView scheduleLabel, messagesLabel, notificationsLabel, moreLabel;
    public Handler mainHandler;
    /** The toolbar's two buttons, which the tab fragments set up or hide. */
    public View leftButton, rightButton, firstTab, secondTab;
    /** The clickable title area of the toolbar. */
    public View titleBar;
    public boolean tabsVisible = true;
    public boolean fromNotification;
    /** Cleared once the notifications tab has shown the list. */
    public boolean hasNewNotifications;
    /** The open entry of the menu under mainMenuIndex, none when null. */
    public Integer subMenuIndex;
    public final ToolbarState activityHelper = new ToolbarState();

    /** The toolbar views that the tab fragments use, looked up when the content is set. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        leftButton = firstTab = findViewById(R.id.leftButton);
        rightButton = secondTab = findViewById(R.id.rightButton);
        homeIcon = iconView = findViewById(R.id.id_7f0a060b);
        titleBar = findViewById(R.id.titleBar);
        dropdownIcon = findViewById(R.id.dropdownIcon);
        fromNotification = getIntent().hasExtra("NotificationMessageKey");
    }

    /**
     * A tapped push reaches the open home here (the push opens it with CLEAR_TOP and SINGLE_TOP):
     * its extras are read as at creation, and the home opens its first tab as at creation.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        fromNotification = intent.hasExtra("NotificationMessageKey");
        currentTab = null;
        selectTab(0, false);
    }

    @Override
    public void onClick(View view) {
        if (view == scheduleTab) {
            onScheduleClicked();
        } else if (view == messagesTab) {
            onMessagesClicked();
        } else if (view == notificationsTab) {
            onNotificationsClicked();
        }
    }

    public void onScheduleClicked() {
        // The schedule opens on today, as a notification opens it on its date.
        ScheduleFragment fragment = new ScheduleFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putString(getString(R.string.a_date), util.DateUtils2.format(new java.util.Date()));
        fragment.setArguments(args);
        openTab(TabbedActivity.TabPosition.TAB_POSITION_SCHEDULE, fragment);
    }

    public void onMessagesClicked() {
        openTab(TabbedActivity.TabPosition.TAB_POSITION_MESSAGE, new InboxFragment());
    }

    public void onNotificationsClicked() {
        openTab(TabbedActivity.TabPosition.TAB_POSITION_NOTIFICATION, new NotificationsFragment_());
    }

    private void openTab(TabbedActivity.TabPosition tab, Fragment fragment) {
        if (currentTab != tab) {
            currentTab = tab;
            setRequestedOrientation(-1);
            updateTabs();
            replaceFragment(fragment);
        }
    }

    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.id_7f0a016f, fragment).commitAllowingStateLoss();
    }

    /** Marks the current tab in the tab bar. */
    public void updateTabs() {
        selectTab(currentTab == null ? -1 : TabbedActivity.TabPosition.toIndex(currentTab));
    }

    public void selectTab(int index) {
        OSSCustomFontTextView[] labels = {scheduleLabel, notificationsLabel, messagesLabel, moreLabel};
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                labels[i].setSelected(i == index);
            }
        }
    }

    /** Opens the tab at index (as TabbedActivity.TabPosition orders them). */
    public void selectTab(int index, boolean reverse) {
        if (index == TabbedActivity.TabPosition.toIndex(TabbedActivity.TabPosition.TAB_POSITION_NOTIFICATION)) {
            onNotificationsClicked();
        } else if (index == TabbedActivity.TabPosition.toIndex(TabbedActivity.TabPosition.TAB_POSITION_MESSAGE)) {
            onMessagesClicked();
        } else {
            onScheduleClicked();
        }
    }

    public void clearTabs() {
        selectTab(-1);
    }

    public void setToolbarTitle(String title) {
        titleText.setText(title);
    }

    public void resetToolbar() {
        tabsVisible = true;
        titleBar.setVisibility(View.GONE);
        dropdownIcon.setVisibility(View.INVISIBLE);
    }

    public void updateToolbar() {
        titleBar.setVisibility(View.VISIBLE);
        dropdownIcon.setVisibility(View.VISIBLE);
    }

    public void setLoading(boolean loading) {
        updateState(loading ? 0 : 100, loading);
    }

    public void showError(String message) {
        displayError(message);
    }

    /** The body of showError, which ErrorTask runs. */
    public void displayError(String message) {
        showAlert(null, message);
    }

    /** The company data changed: the current tab is shown again. */
    public void loadAccountData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int index = currentTab == null ? 0 : TabbedActivity.TabPosition.toIndex(currentTab);
                currentTab = null;
                selectTab(index, false);
            }
        });
    }

    public void loadScheduleData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                currentTab = null;
                onScheduleClicked();
            }
        });
    }

    public void onReloadScreen() {
        loadAccountData();
    }

    public void onRefreshScreen() {
        loadAccountData();
    }

    public void onSyncScreen() {
        refreshUi();
    }

    /** Hooks that the generated subclass runs in the background; the host has nothing to add. */
    public void onResumeScreen() {
    }

    public void onPauseScreen() {
    }

    public void onStopScreen() {
    }

    public void onDestroyScreen() {
    }

    public void onNavigate() {
    }

    public void openNavigator() {
        navigateToHome();
    }

    /** Shows or hides the title's dropdown, which only the schedule tab uses. */
    public static final class ToolbarState {
        public void update(EmployerHost host, boolean dropdown) {
            host.dropdownIcon.setVisibility(dropdown ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
