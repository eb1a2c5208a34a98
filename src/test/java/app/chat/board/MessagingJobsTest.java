package app.chat.board;

import static testsupport.AppLauncher.await;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.NotificationAdapter;
import app.logbook.LogbookEntryFragment;
import app.logbook2.BoardThreadFragment;
import app.messageboard.ui.FollowerListAdapter;
import app.messageboard.ui.RecipientSelectAdapter;
import app.notifications.NotificationsFragment_;
import app.schedule.employer.TeamScheduleJobsTest;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telrolin.R;
import com.telrolin.activity.EmployerHost;
import com.telrolin.activity.MessageBoardActivity_;
import com.telrolin.activity.OSSUserActivity_;
import com.telrolin.activity.TabbedActivity;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.util.AppState;
import com.telrolin.message.activity.MessageActivity_;
import com.telrolin.message.activity.MessageOptionsActivity_;
import com.telrolin.profile.ProfileActivity_;
import com.telrolin.rest.model.OSSNotification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import testsupport.AppLauncher;
import testsupport.StubCalls;
import testsupport.JobTest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.AppLauncher.shown;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messaging jobs from the home against the stub backend. Seed: the worker's notification n-1,
 * the chat board b-1 "Team news" (manager, worker, Sam) with the manager's welcome post, and the
 * logbook b-2 "Kitchen logbook" (manager, Sam) with the manager's post p-2.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest extends JobTest {
    private StubCalls calls;

    private Activity signInAndLaunch(String login, String password) throws IOException {
        calls = new StubCalls(server, login, password);
        return launchAs(login, password, login.startsWith("manager"));
    }

    /** Opens the messages tab of the home; returns the inbox. */
    private static InboxFragment inbox(Activity home) {
        if (home instanceof OSSUserActivity_) {
            ((OSSUserActivity_) home).onMessagesClicked();
        } else {
            ((EmployerHost) home).onMessagesClicked();
        }
        AppLauncher.follow(home);
        return shown(home, InboxFragment.class);
    }

    /** Opens the worker's notifications tab of the home; returns it once it lists the seed's notification. */
    private static NotificationsFragment_ notifications(OSSUserActivity_ home) {
        home.onNotificationsClicked();
        AppLauncher.follow(home);
        NotificationsFragment_ tab = shown(home, NotificationsFragment_.class);
        await(() -> tab.notifications.size() == 1);
        return tab;
    }

    /** Opens the logbook from the home; returns its board list once it lists the one board. */
    private static app.logbook2.BoardListFragment logbook(Activity home) {
        Activity logbook = AppLauncher.follow(Robolectric.buildActivity(MessageBoardActivity_.class, new Intent(home, MessageBoardActivity_.class)).setup().get());
        app.logbook2.BoardListFragment boards = shown(logbook, app.logbook2.BoardListFragment.class);
        await(() -> boards.boards.size() == 1);
        return boards;
    }

    /** Opens the messages tab of the home, then the "Team news" conversation; returns its screen once it shows the posts. */
    private Activity openTeamNews(Activity home) throws Exception {
        InboxFragment inbox = inbox(home);
        await(() -> inbox.boards.size() > 0);
        int row = 0;
        while (!"Team news".equals(inbox.boards.get(row).title)) {
            row++;
        }
        AppLauncher.tap(((app.messageboard.ui.BoardListAdapter.BoardViewHolder) shownRow(inbox.recyclerView, row)).rowLayout);
        Activity chat = AppLauncher.follow(home);
        assertEquals(MessageActivity_.class, chat.getClass());
        await(() -> shown(chat, NewMessageFragment.class).messages.size() > 0);
        return chat;
    }

    /** Opens the conversation's options from its menu; returns them once the board is loaded. */
    private static MessageOptionsFragment openOptions(Activity chat) {
        shadowOf(chat).clickMenuItem(R.id.menu_options);
        Activity screen = AppLauncher.follow(chat);
        assertEquals(MessageOptionsActivity_.class, screen.getClass());
        MessageOptionsFragment options = shown(screen, MessageOptionsFragment.class);
        await(() -> options.adapter != null && options.adapter.enabled.length == options.options.size() && !options.options.isEmpty());
        return options;
    }

    private static BoardFragment.OptionItem option(MessageOptionsFragment options, int icon) {
        for (BoardFragment.OptionItem item : options.options) {
            if (item.iconRes == icon) {
                return item;
            }
        }
        throw new AssertionError("no option " + icon);
    }

    /** Taps the options row with the given icon where it shows. */
    private static void tapOption(MessageOptionsFragment options, int icon) {
        ListView rows = options.listView.getWrappedList();
        for (int i = 0; i < options.options.size(); i++) {
            if (options.options.get(i).iconRes == icon) {
                AppLauncher.tap(rows.getChildAt(i - rows.getFirstVisiblePosition()));
                AppLauncher.follow(options.getActivity());
                return;
            }
        }
        throw new AssertionError("no option " + icon);
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Picks "gallery" on the attach options sheet just opened on screen, and answers the picker as
     * the system does, with the Uri of a new JPEG file; returns the file's bytes.
     */
    private static byte[] pickPhoto(Activity screen) throws IOException {
        AppLauncher.follow(screen);
        DialogFragment sheet = (DialogFragment) ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag("OPTION_DIALOG");
        RecyclerView rows = sheet.getDialog().findViewById(R.id.rv_sample);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.container_option).performClick();

        // The picker is the system's: taken off the started screens, so that follow doesn't open it.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        File photo = new File(screen.getCacheDir(), "picked.jpg");
        Files.write(photo.toPath(), jpeg.toByteArray());
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        return jpeg.toByteArray();
    }

    private static void assertImageAt(String url, byte[] image) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(image, in.readAllBytes());
        }
    }

    /** The board as the stub server holds it. */
    private JsonObject board(String id) {
        try {
            return calls.call("GET", "/v2/boards/" + id, null).getAsJsonObject().getAsJsonObject("board");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A list the stub server holds for the signed-in user, as JSON. */
    private JsonArray list(String path, String key) {
        try {
            return calls.call("GET", path, null).getAsJsonObject().getAsJsonArray(key);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The list's row at position once the screen has laid it out: shown, with a height. */
    private static RecyclerView.ViewHolder shownRow(RecyclerView list, int position) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null && list.findViewHolderForAdapterPosition(position).itemView.getHeight() > 0);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertTrue(row.itemView.isShown());
        return row;
    }

    /** A finger along the middle of the view's shown part, from x to toX (the view's own x): a tap when they are equal. */
    private static void touch(View view, float x, float toX) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        float y = shown.exactCenterY();
        long time = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            view.getRootView().dispatchTouchEvent(MotionEvent.obtain(time, time + i * 50, actions[i], at[0] + (i == 0 ? x : toX), y, 0));
        }
        await(() -> true);
    }

    @Test
    public void theWorkersNotificationShowsAndATapOpensTheScheduleWeekItNames() throws Exception {
        OSSUserActivity_ home = (OSSUserActivity_) signInAndLaunch("worker@example.com", "worker-pass");
        NotificationsFragment_ tab = notifications(home);
        NotificationAdapter.NotificationViewHolder row = (NotificationAdapter.NotificationViewHolder) shownRow(tab.recyclerView, 0);
        assertEquals("Mark Miller published a new schedule.", row.messageView.getText().toString());

        row.rowView.performClick();
        AppLauncher.follow(home);
        assertEquals(TabbedActivity.TabPosition.TAB_POSITION_SCHEDULE, home.currentTab);
        assertTrue(shown(home, app.schedule2.ScheduleFragment.class).getView().isShown());
        await(() -> list("/v3/notifications", "notifications").get(0).getAsJsonObject().get("viewed").getAsBoolean());
    }

    @Test
    public void aSwipedNotificationsDeleteDeletesIt() throws Exception {
        NotificationsFragment_ tab = notifications((OSSUserActivity_) signInAndLaunch("worker@example.com", "worker-pass"));
        NotificationAdapter.NotificationViewHolder row = (NotificationAdapter.NotificationViewHolder) shownRow(tab.recyclerView, 0);
        int width = row.itemView.getWidth();
        touch(row.itemView, width - 10, width / 2f);
        assertTrue(row.swipeLayout.isOpen());
        assertEquals("Delete", row.deleteView.getText().toString());

        touch(row.itemView, width - 10, width - 10); // on the Delete that the surface uncovered
        await(() -> list("/v3/notifications", "notifications").size() == 0);
        assertTrue(tab.emptyView20.isShown());
    }

    @Test
    public void managersNotificationsShowAndATapOpensThePostedBoard() throws Exception {
        // Wendy's post on the team board notifies the manager.
        JsonObject post = new JsonObject();
        post.addProperty("content", "Running late");
        new StubCalls(server, "worker@example.com", "worker-pass").call("POST", "/v2/boards/b-1/posts", post);
        Activity home = signInAndLaunch("manager@example.com", "manager-pass");
        home.findViewById(2131363293).performClick(); // the Notifications tab
        NotificationsFragment_ tab = await(home, () -> shown(home, NotificationsFragment_.class));
        NotificationAdapter.NotificationViewHolder row = (NotificationAdapter.NotificationViewHolder) shownRow(tab.recyclerView, 0);
        assertEquals("Wendy Walker posted: Running late", row.messageView.getText().toString());

        row.rowView.performClick();
        Activity board = AppLauncher.follow(home);
        assertEquals(MessageBoardActivity_.class, board.getClass());
        assertTrue(AppLauncher.visibleTexts(board).contains("Running late"));
    }

    @Test
    public void inboxOpensAConversationAndSendsAMessage() throws Exception {
        // The manager has started a second conversation with Wendy.
        startShiftSwapConversation();
        Activity home = signInAndLaunch("worker@example.com", "worker-pass");
        InboxFragment inbox = inbox(home);
        await(() -> inbox.boards.size() == 2);
        int team = "Team news".equals(inbox.boards.get(0).title) ? 0 : 1;
        // Each conversation shows as a row of the list.
        assertEquals("Shift swap", ((app.messageboard.ui.BoardListAdapter.BoardViewHolder) shownRow(inbox.recyclerView, 1 - team)).titleView.getText().toString());
        // A board with a post the worker hasn't read stands out in bold until it is opened.
        app.messageboard.ui.BoardListAdapter.BoardViewHolder row = (app.messageboard.ui.BoardListAdapter.BoardViewHolder) shownRow(inbox.recyclerView, team);
        assertEquals("Team news", row.titleView.getText().toString());
        assertEquals(Typeface.BOLD, row.titleView.getTypeface().getStyle());
        AppLauncher.tap(row.rowLayout);
        assertTrue(inbox.boards.get(team).viewed);
        Activity chat = AppLauncher.follow(home);
        assertEquals(MessageActivity_.class, chat.getClass());
        // The screen shows its thread again once the session is refreshed: the shown one is used.
        await(() -> shown(chat, NewMessageFragment.class).messages.size() == 1);
        // Loading the thread has read it.
        assertTrue(board("b-1").get("viewed").getAsBoolean());
        NewMessageFragment thread = shown(chat, NewMessageFragment.class);
        assertEquals("Welcome to the team board!", thread.messages.get(0).content);

        // The text goes out trimmed.
        thread.messageInput.setText("  See you at nine ");
        AppLauncher.tap(thread.sendButton);
        await(() -> list("/v3/boards/b-1/posts", "posts").toString().contains("\"See you at nine\""));
    }

    @Test
    public void aConversationOpensWithItsBoardCarriedAsTheSystemCarriesIt() throws Exception {
        Activity home = signInAndLaunch("worker@example.com", "worker-pass");
        InboxFragment inbox = inbox(home);
        await(() -> inbox.boards.size() == 1);
        AppLauncher.tap(((app.messageboard.ui.BoardListAdapter.BoardViewHolder) shownRow(inbox.recyclerView, 0)).rowLayout);
        // The system parcels the intent that starts the conversation, the board's participants with it.
        android.os.Parcel parcel = android.os.Parcel.obtain();
        shadowOf(home).peekNextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent carried = Intent.CREATOR.createFromParcel(parcel);
        carried.setExtrasClassLoader(getClass().getClassLoader());
        assertEquals(3, ((com.telrolin.rest.model.message.Board) carried.getSerializableExtra("board")).connections.size());
    }

    @Test
    public void aMessageSentInAConversationWithoutPostsIsPosted() throws Exception {
        // The manager has started a conversation with Wendy that holds no post yet.
        String id = startShiftSwapConversation();
        Activity home = signInAndLaunch("worker@example.com", "worker-pass");
        InboxFragment inbox = inbox(home);
        await(() -> inbox.boards.size() == 2);
        int row = "Shift swap".equals(inbox.boards.get(0).title) ? 0 : 1;
        AppLauncher.tap(((app.messageboard.ui.BoardListAdapter.BoardViewHolder) shownRow(inbox.recyclerView, row)).rowLayout);
        Activity chat = AppLauncher.follow(home);
        NewMessageFragment thread = shown(chat, NewMessageFragment.class);
        await(() -> !thread.isRequesting && thread.messages.isEmpty());

        thread.messageInput.setText("Can you take Friday?");
        AppLauncher.tap(thread.sendButton);
        await(() -> list("/v3/boards/" + id + "/posts", "posts").toString().contains("\"Can you take Friday?\""));
        AppLauncher.follow(chat);
        // Sent, it stays in the thread as the server's copy, and the bar stops showing progress.
        assertEquals("Can you take Friday?", thread.messages.get(0).content);
        assertNotNull(thread.messages.get(0).id);
        assertEquals(View.GONE, thread.progressBar.getVisibility());
    }

    /** The manager starts a conversation "Shift swap" with Wendy, without a post; gives its board id. */
    private String startShiftSwapConversation() throws Exception {
        JsonObject swap = new JsonObject();
        swap.addProperty("title", "Shift swap");
        swap.addProperty("type", "msg");
        JsonArray with = new JsonArray();
        with.add("u-worker");
        swap.add("followers", with);
        return new StubCalls(server, "manager@example.com", "manager-pass").call("POST", "/v2/boards", swap)
                .getAsJsonObject().getAsJsonObject("board").get("id").getAsString();
    }

    /** A chat push of board b-1 with the text. */
    private static void chatPush(String text) {
        Robolectric.setupService(OSSFirebaseMsgService.class).onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("message", text).addData("message_object", "{\"category\":\"boards\",\"thread_id\":\"b-1\"}").build());
    }

    @Test
    public void aTappedChatPushOpensTheConversationItNamesFromTheMessagesTab() throws Exception {
        OSSUserActivity_ home = (OSSUserActivity_) signInAndLaunch("worker@example.com", "worker-pass");
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // With the home in front, the push shows in its snackbar, not in the tray.
        chatPush("Hello there");
        AppLauncher.await(() -> AppLauncher.shownTexts(home.getWindow().getDecorView()).contains("Hello there"));
        assertEquals(0, shadowOf(tray).getAllNotifications().size());
        // Home pressed, the push becomes a notification, which the worker taps.
        AppLauncher.pressHome();
        chatPush("New reply");
        // The tap restarts the open home, which opens the conversation and stops below it.
        shadowOf(tray).getAllNotifications().get(0).contentIntent.send();
        Activity chat = AppLauncher.follow(home);
        assertEquals(TabbedActivity.TabPosition.TAB_POSITION_MESSAGE, home.currentTab);
        assertEquals("b-1", ((MessageActivity_) chat).board.id);
        assertEquals(androidx.lifecycle.Lifecycle.State.CREATED, home.getLifecycle().getCurrentState());
        // Back on the home, a push shows in its snackbar again; the tray, which the inbox cleared, stays empty.
        chat.onBackPressed();
        AppLauncher.follow(home);
        chatPush("See you at nine");
        AppLauncher.await(() -> AppLauncher.shownTexts(home.getWindow().getDecorView()).contains("See you at nine"));
        assertEquals(0, shadowOf(tray).getAllNotifications().size());
    }

    @Test
    public void aPushTappedInTheManagersOpenHomeOpensItsSchedule() throws Exception {
        EmployerHost home = (EmployerHost) signInAndLaunch("manager@example.com", "manager-pass");
        inbox(home);
        // Home pressed, the push becomes a notification, which the manager taps.
        AppLauncher.pressHome();
        Robolectric.setupService(OSSFirebaseMsgService.class).onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("message", "Your team changed").build());
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(tray).getAllNotifications().get(0).contentIntent.send();
        AppLauncher.follow(home);

        assertEquals(TabbedActivity.TabPosition.TAB_POSITION_SCHEDULE, home.currentTab);
        app.schedule.employer.ScheduleFragment schedule = shown(home, app.schedule.employer.ScheduleFragment.class);
        // Today's page lists the seed's all-day shift of Wendy.
        await(() -> AppLauncher.shownTexts(schedule.getView()).contains("Wendy Walker"));
    }

    @Test
    public void aTappedPushOpensItsTabInAHomeStartedWithoutTheSplash() throws Exception {
        signInAndLaunch("worker@example.com", "worker-pass");
        // The app's screens close and its process starts anew for the tapped push, without the
        // splash: no session in memory, the texts those of the app's start, the session stored.
        AppLauncher.closeScreens();
        SessionManager.instance = null;
        LocaleManager.localeStrings = null;
        AppState.isActivityActive = false;
        RuntimeEnvironment.getApplication().onCreate();
        Robolectric.setupService(OSSFirebaseMsgService.class).onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("message", "Your shift changed").build());
        NotificationManager tray = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        OSSUserActivity_ home = (OSSUserActivity_) AppLauncher.launch(shadowOf(shadowOf(tray).getAllNotifications().get(0).contentIntent).getSavedIntent());

        assertEquals("Schedule", home.scheduleLabel.getText().toString());
        NotificationsFragment_ tab = await(home, () -> shown(home, NotificationsFragment_.class));
        assertEquals("Mark Miller published a new schedule.", ((NotificationAdapter.NotificationViewHolder) shownRow(tab.recyclerView, 0)).messageView.getText().toString());
    }

    @Test
    public void newConversationWithAPickedParticipant() throws Exception {
        ParticipantSelectFragment_ pick = newMessage();
        Activity chat = pick.getActivity();
        assertEquals("[New message, Next]", AppLauncher.shownTexts(((MessageActivity_) chat).toolbar).toString());
        // No search yet: its Cancel doesn't show.
        assertFalse(pick.cancelButton.isShown());
        // The header row is as tall as its text: Sam's row shows below it.
        RecipientSelectAdapter.ItemViewHolder sam = (RecipientSelectAdapter.ItemViewHolder) shownRow(pick.followersList, 1);
        assertEquals("Sam Stone", sam.nameView.getText().toString());
        touch(sam.itemView, 10, 10);
        assertEquals("u-worker2", pick.selectedParticipants.get(0).userId);
        // His name shows in the strip with its divider beside it, the suggested groups side by side: the people to pick, all three rows, show whole under them.
        View chip = shownRow(pick.searchResults, 0).itemView;
        int[] city = new int[2], kitchen = new int[2];
        pick.cityIcon.getLocationOnScreen(city);
        pick.kitchenStaffIcon.getLocationOnScreen(kitchen);
        assertTrue(chip.findViewById(R.id.divider).getLeft() >= chip.findViewById(R.id.recipientNameText).getRight() && city[1] == kitchen[1]);
        assertTrue(shownRow(pick.followersList, 2).itemView.getBottom() <= pick.followersList.getHeight());
        // The divider takes him off: a finger-sized mark that shows its sign; then he is picked again.
        View remove = chip.findViewById(R.id.divider);
        assertTrue(remove.getWidth() >= 40 * remove.getResources().getDisplayMetrics().density && remove.getHeight() >= remove.getWidth() && remove.getBackground() != null);
        assertEquals("[×]", AppLauncher.shownTexts(remove).toString());
        AppLauncher.tap(remove);
        assertTrue(pick.selectedParticipants.isEmpty());
        touch(sam.itemView, 10, 10);

        shadowOf(chat).clickMenuItem(0x7f0a03ab); // Next
        AppLauncher.follow(chat);
        NewMessageFragment compose = shown(chat, NewMessageFragment.class);
        compose.subjectInput.setText("Swap?");
        compose.messageInput.setText("Can you take Friday?");
        AppLauncher.tap(compose.sendButton);
        await(() -> list("/v3/boards?type=msg", "boards").toString().contains("Swap?"));
        JsonArray boards = list("/v3/boards?type=msg", "boards");
        String id = null;
        for (int i = 0; i < boards.size(); i++) {
            if ("Swap?".equals(boards.get(i).getAsJsonObject().get("title").getAsString())) {
                id = boards.get(i).getAsJsonObject().get("id").getAsString();
                assertTrue(boards.get(i).getAsJsonObject().get("followers").toString().contains("u-worker2"));
            }
        }
        assertTrue(list("/v3/boards/" + id + "/posts", "posts").toString().contains("Can you take Friday?"));
    }

    /** Opens New message from the worker's messages tab; returns its page once it lists a "workers" header, then the worker's coworkers: Sam and the manager. */
    private ParticipantSelectFragment_ newMessage() throws Exception {
        Activity home = signInAndLaunch("worker@example.com", "worker-pass");
        InboxFragment inbox = inbox(home);
        await(() -> inbox.floatingButton != null);
        AppLauncher.tap(inbox.floatingButton);
        Activity chat = AppLauncher.follow(home);
        await(() -> shown(chat, ParticipantSelectFragment_.class).selectedItems.size() == 3);
        return shown(chat, ParticipantSelectFragment_.class);
    }

    @Test
    public void aPickedPersonsRowShowsItsCheck() throws Exception {
        ParticipantSelectFragment_ pick = newMessage();
        AppLauncher.tap(shownRow(pick.followersList, 1).itemView); // Sam
        View check = ((RecipientSelectAdapter.ItemViewHolder) shownRow(pick.followersList, 1)).checkView;
        assertTrue(check.isShown() && check.getWidth() > 0 && check.getHeight() > 0);
    }

    @Test
    public void whileASearchShowsThePickedChipsHide() throws Exception {
        ParticipantSelectFragment_ pick = newMessage();
        AppLauncher.tap(shownRow(pick.followersList, 1).itemView); // Sam
        View remove = shownRow(pick.searchResults, 0).itemView.findViewById(R.id.divider);
        AppLauncher.tap(pick.searchInput);
        pick.searchInput.setText("qzx");
        AppLauncher.follow(pick.getActivity());
        // Sam's row isn't listed: his chip, whose × would leave the row picked, hides with the strip.
        assertFalse(remove.isShown());
        AppLauncher.tap(pick.cancelButton);
        await(() -> pick.selectedItems.size() == 3);
        assertTrue(remove.isShown());
        AppLauncher.tap(shownRow(pick.followersList, 1).itemView); // one tap unpicks him
        assertTrue(pick.selectedParticipants.isEmpty() && !remove.isShown());
    }

    @Test
    public void logbookOpensABoardAndRepliesToAPost() throws Exception {
        app.logbook2.BoardListFragment boards = logbook(signInAndLaunch("sam@example.com", "sam-pass"));
        Activity logbook = boards.getActivity();
        assertEquals("Kitchen logbook", boards.boards.get(0).title);

        boards.listView.performItemClick(null, 0, 0);
        AppLauncher.follow(logbook);
        BoardThreadFragment thread = shown(logbook, BoardThreadFragment.class);
        await(() -> thread.messages.size() == 1);
        // The board header comes first, then the posts.
        View post = thread.listView.getAdapter().getView(thread.listView.getHeaderViewsCount(), null, thread.listView);
        post.findViewById(R.id.textView_msgboardItem_reply).performClick();
        thread.messageInput.setText("Freezer too");
        thread.rightIcon.performClick();
        await(() -> list("/v3/boards/b-2/posts", "posts").get(0).toString().contains("Freezer too"));
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsSentAsALogbookReply() throws Exception {
        app.logbook2.BoardListFragment boards = logbook(signInAndLaunch("sam@example.com", "sam-pass"));
        Activity logbook = boards.getActivity();
        boards.listView.performItemClick(null, 0, 0);
        AppLauncher.follow(logbook);
        BoardThreadFragment thread = shown(logbook, BoardThreadFragment.class);
        await(() -> thread.messages.size() == 1);
        View post = thread.listView.getAdapter().getView(thread.listView.getHeaderViewsCount(), null, thread.listView);
        post.findViewById(R.id.textView_msgboardItem_reply).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        thread.leftIcon.performClick();
        // The picker's file has no content provider to query: the photo goes up from its own path.
        pickPhoto(logbook);
        await(() -> list("/v3/boards/b-2/posts", "posts").get(0).toString().contains("\"img\""));
    }

    @Test
    public void ownerRenamesAndMutesAConversation() throws Exception {
        Activity chat = openTeamNews(signInAndLaunch("manager@example.com", "manager-pass"));
        MessageOptionsFragment options = openOptions(chat);
        assertEquals("Add people: 3", option(options, 2131231439).title);

        tapOption(options, 2131230892); // Rename: a dialog with the title to edit
        AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText title = find(rename.getWindow().getDecorView(), EditText.class);
        assertEquals("Team news", title.getText().toString());
        title.setText("Team news (Dec)");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> board("b-1").get("title").getAsString().equals("Team news (Dec)"));

        tapOption(options, 2131230891); // Receive notifications: on, so the tap mutes
        await(() -> board("b-1").toString().contains("\"mute\":true"));
    }

    @Test
    public void ownerAddsPeopleFromTheOptions() throws Exception {
        // Sam has been taken off the team board.
        JsonObject off = new JsonObject();
        JsonArray sam = new JsonArray();
        sam.add("u-worker2");
        off.add("followers", sam);
        new StubCalls(server, "manager@example.com", "manager-pass").call("PUT", "/v3/boards/b-1/followers", off);
        Activity chat = openTeamNews(signInAndLaunch("manager@example.com", "manager-pass"));
        MessageOptionsFragment options = openOptions(chat);
        Activity screen = options.getActivity();
        View toolbar = ((com.telrolin.activity.BaseActivity) screen).toolbar;
        // Back from Add people while its search has the focus: the options page, with its own header on top and no toolbar.
        tapOption(options, 2131231439); // Add people
        AppLauncher.tap(shown(screen, ParticipantSelectFragment_.class).searchInput);
        screen.onBackPressed();
        AppLauncher.follow(screen);
        await(() -> options.adapter != null && options.adapter.enabled.length == options.options.size() && !options.options.isEmpty());
        assertEquals("[Message options, Receive notifications, Allow replies, Participants, 1, Add people: 2, Rename conversation, Conversation, Delete conversation]", AppLauncher.visibleTexts(screen).toString());
        tapOption(options, 2131231439); // Add people again
        ParticipantSelectFragment_ pick = shown(screen, ParticipantSelectFragment_.class);
        await(() -> pick.selectedItems.size() == 3);
        // The page reads over the options: it has its own background.
        assertTrue(pick.getView().getBackground() != null);
        // The strip of picked names is as tall as its names; the people to pick, all three rows, fill the rest.
        assertEquals(shownRow(pick.searchResults, 0).itemView.getHeight(), pick.searchResults.getHeight());
        assertTrue(shownRow(pick.followersList, 2).itemView.getBottom() <= pick.followersList.getHeight());
        int row = 0;
        while (pick.selectedItems.get(row).user == null || !"u-worker2".equals(pick.selectedItems.get(row).user.userId)) {
            row++;
        }
        // The toolbar shows with the page's title and Done; while the search has the focus, the search's own Done, a word of a finger's size, takes their place.
        assertEquals("[Add workers, Done]", AppLauncher.shownTexts(toolbar).toString());
        AppLauncher.tap(pick.searchInput);
        assertTrue(!toolbar.isShown());
        assertEquals("[Done]", AppLauncher.shownTexts(pick.doneView).toString());
        assertTrue(pick.doneView.getHeight() >= 40 * pick.doneView.getResources().getDisplayMetrics().density);
        pick.followersList.scrollToPosition(row);
        AppLauncher.tap(shownRow(pick.followersList, row).itemView);
        // It brings the toolbar's Done back, which adds the picked Sam.
        AppLauncher.tap(pick.doneView);
        assertEquals("[Add workers, Done]", AppLauncher.shownTexts(toolbar).toString());
        TeamScheduleJobsTest.tapMenu(screen, 2131362259); // Done
        await(() -> board("b-1").get("followers").toString().contains("u-worker2"));
        // The options close, destroyed as Android does, back on the conversation.
        AppLauncher.follow(chat);
        assertTrue(screen.isDestroyed() && !chat.isFinishing());
    }

    @Test
    public void ownerRemovesAParticipantThenSwapsAnotherForHer() throws Exception {
        Activity chat = openTeamNews(signInAndLaunch("manager@example.com", "manager-pass"));
        MessageOptionsFragment options = openOptions(chat);
        Activity screen = options.getActivity();
        tapOption(options, 2131230881); // Participants
        BoardInfoFragment info = shown(screen, BoardInfoFragment.class);
        // The page reads over the options: it has its own background.
        assertTrue(info.getView().getBackground() != null);
        // The others, without the signed-in owner.
        assertEquals("u-worker", info.followers.get(0).userId);
        assertEquals(2, info.followers.size());
        shownRow(info.participantsList, 1); // both rows at once
        AppLauncher.tap(((FollowerListAdapter.FollowerViewHolder) shownRow(info.participantsList, 0)).removeButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> !board("b-1").get("followers").toString().contains("u-worker\""));
        await(() -> info.followers.size() == 1);
        // Back on the options: the page's own header on top, without the toolbar; the counts as the server holds them.
        screen.onBackPressed();
        AppLauncher.follow(screen);
        assertEquals("[Message options, Receive notifications, Allow replies, Participants, 1, Add people: 2, Rename conversation, Conversation, Delete conversation]", AppLauncher.visibleTexts(screen).toString());
        tapOption(options, 2131230881); // Participants again

        TeamScheduleJobsTest.tapMenu(screen, R.id.action_add_participants);
        AppLauncher.follow(screen);
        ParticipantSelectFragment_ pick = shown(screen, ParticipantSelectFragment_.class);
        await(() -> pick.selectedItems.size() == 3);
        // Wendy is picked and Sam, still selected, is unpicked.
        for (String user : new String[]{"u-worker", "u-worker2"}) {
            int row = 0;
            while (pick.selectedItems.get(row).user == null || !user.equals(pick.selectedItems.get(row).user.userId)) {
                row++;
            }
            new ParticipantSelectListener(pick).onItemClick(null, row);
        }
        shadowOf(screen).clickMenuItem(2131362259); // Done
        await(() -> screen.isFinishing());
        String followers = board("b-1").get("followers").toString();
        assertTrue(followers, followers.contains("u-worker\"") && !followers.contains("u-worker2") && followers.contains("u-manager"));
    }

    @Test
    public void aWorkerLeavesAConversation() throws Exception {
        Activity chat = openTeamNews(signInAndLaunch("worker@example.com", "worker-pass"));
        MessageOptionsFragment options = openOptions(chat);
        tapOption(options, 2131230886); // Leave, offered with more than two followers, after a confirmation
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> options.getActivity().isFinishing());
        assertTrue(board("b-1").get("followers").toString(), !board("b-1").get("followers").toString().contains("u-worker\""));
        assertEquals(0, list("/v3/boards?type=msg", "boards").size());
    }

    /** A long press on the post at position, as the thread's list hands it on; the next layout pass connects the overlay's buttons. */
    private static void longPress(MessageThreadFragment thread, int position) {
        View root = thread.getActivity().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ListView list = thread.messageListView.getWrappedList();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, position);
        root.requestLayout();
        AppLauncher.follow(thread.getActivity());
    }

    @Test
    public void aPostsOptionsCopyItsTextAndShowWhoHasSeenIt() throws Exception {
        // Wendy has read the team board; Sam has not.
        new StubCalls(server, "worker@example.com", "worker-pass").call("GET", "/v3/boards/b-1/posts", null);
        Activity chat = openTeamNews(signInAndLaunch("manager@example.com", "manager-pass"));
        NewMessageFragment thread = shown(chat, NewMessageFragment.class);

        longPress(thread, 0);
        thread.copyButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Welcome to the team board!", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        longPress(thread, 0);
        assertEquals(View.VISIBLE, thread.infoButton.getVisibility());
        thread.infoButton.performClick();
        AppLauncher.follow(chat);
        MessageSeenByFragment seenBy = shown(chat, MessageSeenByFragment.class);
        await(() -> seenBy.participants.size() == 1);
        assertEquals("Wendy Walker", seenBy.participants.get(0).name);
    }

    @Test
    public void aPhotoPickedFromTheGalleryIsUploadedAndSentInTheChat() throws Exception {
        Activity chat = openTeamNews(signInAndLaunch("worker@example.com", "worker-pass"));
        NewMessageFragment thread = shown(chat, NewMessageFragment.class);
        // The attach options open once the camera may be used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        thread.attachButton.performClick();
        byte[] image = pickPhoto(chat);

        // The post names the upload; the stub's image host keeps the bytes at the post's image URL.
        await(() -> list("/v3/boards/b-1/posts", "posts").toString().contains("\"img\""));
        JsonObject post = list("/v3/boards/b-1/posts", "posts").get(0).getAsJsonObject();
        assertEquals("img", post.get("type").getAsString());
        assertImageAt(post.getAsJsonObject("media").get("large").getAsString(), image);
    }

    /** The manager's form for a new entry in the first logbook, opened from the home's Messages tab. */
    private LogbookEntryFragment newManagerLogbookEntry() throws IOException {
        app.logbook2.BoardListFragment boards = logbook(signInAndLaunch("manager@example.com", "manager-pass"));
        Activity logbook = boards.getActivity();
        boards.listView.performItemClick(null, 0, 0);
        AppLauncher.follow(logbook);
        shadowOf(logbook).clickMenuItem(R.id.action_add);
        AppLauncher.follow(logbook);
        return shown(logbook, LogbookEntryFragment.class);
    }

    @Test
    public void aManagerWritesALogbookEntryWithAPhoto() throws Exception {
        LogbookEntryFragment entry = newManagerLogbookEntry();
        Activity logbook = entry.getActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        entry.attachButton.performClick();
        byte[] image = pickPhoto(logbook);
        assertEquals(1, entry.attachmentUris.size());

        entry.messageInput.setText("Freezer door fixed");
        entry.submitButton.performClick();
        await(() -> list("/v3/boards/b-2/posts", "posts").get(0).toString().contains("Freezer door fixed"));
        // The form closes once its notice has gone, and the thread shows the new entry without a pull.
        BoardThreadFragment thread = await(logbook, () -> shown(logbook, BoardThreadFragment.class));
        await(() -> thread.messages.size() == 2 && "Freezer door fixed".equals(thread.messages.get(0).content));
        JsonObject photo = list("/v3/boards/b-2/posts", "posts").get(0).getAsJsonObject().getAsJsonArray("attachments").get(0).getAsJsonObject();
        assertEquals("img", photo.get("type").getAsString());
        assertImageAt(photo.getAsJsonObject("media").get("large").getAsString(), image);
    }

    @Test
    public void afterAnEntryIsPostedTheReplyBarOpensOnAPost() throws Exception {
        LogbookEntryFragment entry = newManagerLogbookEntry();
        Activity logbook = entry.getActivity();
        entry.messageInput.setText("Oven cleaned");
        entry.submitButton.performClick();
        BoardThreadFragment thread = await(logbook, () -> shown(logbook, BoardThreadFragment.class));
        await(() -> thread.messages.size() == 2 && thread.listView.getChildCount() > thread.listView.getHeaderViewsCount());

        // The reply label of the new entry, the first post under the board header.
        View post = thread.listView.getChildAt(thread.listView.getHeaderViewsCount() - thread.listView.getFirstVisiblePosition());
        assertTrue(post.isShown());
        post.findViewById(R.id.textView_msgboardItem_reply).performClick();
        AppLauncher.follow(logbook);
        assertTrue(thread.bottomBar.isShown() && thread.bottomBar.getHeight() > 0);
    }

    private static OSSNotification notification(String id, String uri, String vars) {
        OSSNotification n = new OSSNotification();
        n.id = id;
        n.viewed = false;
        n.message_type = "";
        n.actionUri = uri;
        n.actionVars = vars == null ? null : JsonParser.parseString(vars).getAsJsonObject();
        return n;
    }

    @Test
    public void aTappedNotificationOpensTheScreenItsActionNames() throws Exception {
        OSSUserActivity_ home = (OSSUserActivity_) signInAndLaunch("worker@example.com", "worker-pass");
        NotificationsFragment_ tab = notifications(home);
        tab.notifications.clear();
        tab.notifications.add(notification("a", "profile", null));
        tab.notifications.add(notification("b", "log", "{\"board_id\":\"b-2\",\"post_id\":\"p-2\"}"));
        tab.notifications.add(notification("c", "msg", "{}"));
        tab.notifications.add(notification("d", null, null));
        shadowOf(home).getNextStartedActivity();

        tab.onNotificationClick(0);
        assertEquals(ProfileActivity_.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tab.onNotificationClick(1);
        Intent log = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageBoardActivity_.class.getName(), log.getComponent().getClassName());
        assertEquals("b-2", log.getStringExtra("boardID"));
        assertEquals("p-2", log.getStringExtra("postID"));
        // Without a board the board list opens.
        tab.onNotificationClick(2);
        assertNull(shadowOf(home).getNextStartedActivity().getStringExtra("boardID"));
        // A notification without an action is only marked read.
        tab.onNotificationClick(3);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(tab.notifications.get(3).viewed);
    }
}
