package com.telrolin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;

import app.chat.board.InboxFragment;
import app.notifications.NotificationsFragment_;
import app.schedule2.ScheduleFragment;

/**
 * The worker's home: a toolbar, the fragment of the current tab and the tab bar (schedule,
 * notifications, messages, more). The tab fragments reach the toolbar and tab bar through the
 * public fields.
 */
public class TabbedActivity extends BaseActivity {

    public enum TabPosition {
        TAB_POSITION_SCHEDULE, TAB_POSITION_NOTIFICATION, TAB_POSITION_MESSAGE, TAB_POSITION_MORE_PAGE;

        public static int toIndex(TabPosition tab) {
            return tab.ordinal();
        }

        public static int indexOf(TabPosition tab) {
            return tab.ordinal();
        }
    }

    public TabPosition currentTab;
    public ImageButton notificationsButton, messagesButton, scheduleButton, moreButton;
    public ImageView logoImage, homeIcon;
    public CoordinatorLayout coordinatorLayout;
    public OSSCustomFontTextView scheduleLabel, notificationsLabel, moreLabel, messagesLabel;
    public LinearLayout tabBar;
    public Handler handler;
    /** The toolbar's two buttons, which the tab fragments set up or hide. */
    public View leftButton, rightButton, firstTab, secondTab;
    public View headerView;
    public TextView toolbarSubtitle;
    public boolean tabsVisible = true;
    /** Set when the home was opened from a notification. */
    public boolean fromNotification;
    public boolean hasNewNotes;
    /** Cleared once the notifications tab has shown the list. */
    public boolean hasNewNotifications;
    /** Set when the home was opened from a chat push: the messages tab opens first. */
    public boolean fromChat;
    /** The conversation the chat push names, opened once the messages tab lists it. */
    public String chatBoardId;

    /** The toolbar views that the tab fragments use, looked up when the content is set. */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        leftButton = firstTab = findViewById(R.id.leftButton);
        rightButton = secondTab = findViewById(R.id.rightButton);
        homeIcon = findViewById(R.id.id_7f0a060b);
        headerView = findViewById(R.id.headerView);
        toolbarSubtitle = findViewById(R.id.toolbarSubtitle);
    }

    /** Called once the views are bound. */
    public void setupToolbar(Toolbar toolbar, Activity activity) {
        this.toolbar = toolbar;
        fromNotification = activity.getIntent().hasExtra("NotificationMessageKey");
        fromChat = activity.getIntent().hasExtra("NotificationChatKey");
        chatBoardId = activity.getIntent().getStringExtra("BOARD_ID");
    }

    /**
     * A tapped push reaches the open home here (the push opens it with CLEAR_TOP and SINGLE_TOP):
     * its extras are read as at creation, and the tab they name opens.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        setupToolbar(toolbar, this);
        currentTab = null;
        updateProgress(100, false);
    }

    public void onScheduleClicked() {
        openTab(TabPosition.TAB_POSITION_SCHEDULE, new ScheduleFragment());
    }

    public void onNotificationsClicked() {
        openTab(TabPosition.TAB_POSITION_NOTIFICATION, new NotificationsFragment_());
    }

    public void onMessagesClicked() {
        openTab(TabPosition.TAB_POSITION_MESSAGE, new InboxFragment());
    }

    private void openTab(TabPosition tab, Fragment fragment) {
        if (currentTab != tab) {
            currentTab = tab;
            // Only the more page is locked to portrait.
            setRequestedOrientation(-1);
            showFragment(fragment);
        }
    }

    public void showFragment(Fragment fragment) {
        selectTab(TabPosition.toIndex(currentTab));
        getSupportFragmentManager().beginTransaction().replace(R.id.id_7f0a016f, fragment).commitAllowingStateLoss();
    }

    /** Marks the tab at index as the current one in the tab bar. */
    public void selectTab(int index) {
        OSSCustomFontTextView[] labels = {scheduleLabel, notificationsLabel, messagesLabel, moreLabel};
        for (int i = 0; i < labels.length; i++) {
            if (labels[i] != null) {
                labels[i].setSelected(i == index);
            }
        }
    }

    public void resetTabs() {
        tabsVisible = true;
        tabBar.setVisibility(View.VISIBLE);
    }

    public void clearTabs() {
        selectTab(-1);
    }

    public void showToolbar() {
        toolbar.setVisibility(View.VISIBLE);
    }

    /** The session data is loaded: the first tab opens (notifications or messages when opened from a push). */
    public void updateProgress(final int progress, boolean show) {
        showProgress(progress, show);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress >= 100 && currentTab == null) {
                    if (fromNotification) {
                        onNotificationsClicked();
                    } else if (fromChat) {
                        onMessagesClicked();
                    } else {
                        onScheduleClicked();
                    }
                }
            }
        });
    }

    public void showProgress(int progress, boolean show) {
        updateState(progress, show);
    }

    public void updateViews() {
        refreshUi();
    }

    public void onLoggedOut() {
        logout();
    }

    public void clearData() {
        clearSession();
    }

    public void onResumeData() {
        onForegrounded();
    }

    public void onPauseData() {
        onBackgrounded();
    }

    /** Shows the current tab again with fresh data. */
    public void refreshData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TabPosition tab = currentTab;
                currentTab = null;
                if (tab == TabPosition.TAB_POSITION_NOTIFICATION) {
                    onNotificationsClicked();
                } else if (tab == TabPosition.TAB_POSITION_MESSAGE) {
                    onMessagesClicked();
                } else {
                    onScheduleClicked();
                }
            }
        });
    }

    public void onRetry() {
        refreshData();
    }
}
