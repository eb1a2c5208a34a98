package app.chat.board;

import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.logbook2.BoardThreadFragment;
import app.notifications.NotificationsFragment2;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.telrolin.R;
import com.telrolin.activity.MessageBoardActivity_;
import com.telrolin.activity.OSSUserActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;
import com.telrolin.message.activity.MessageActivity_;
import com.telrolin.profile.ProfileActivity_;
import com.telrolin.rest.model.OSSNotification;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import testsupport.AppLauncher;
import testsupport.StubCalls;
import testsupport.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The messaging jobs from the home against the stub backend. Seed: the worker's notification n-1,
 * the chat board b-1 "Team news" (manager, worker, Sam) with the manager's welcome post, and the
 * logbook b-2 "Kitchen logbook" (manager, Sam) with the manager's post p-2.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    private StubServer server;
    private StubCalls calls;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.useAltPrefKey = false;
        SessionManager.instance = null;
        server = StubServer.start(app);
    }

    @After
    public void tearDown() {
        server.close();
    }

    private Activity signInAndLaunch(String login, String password) throws IOException {
        calls = new StubCalls(server, login, password);
        AppLauncher.storeSession(server, login, password, false);
        return AppLauncher.launch();
    }

    static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + activity.getClass().getSimpleName());
    }

    /** A list the stub server holds for the signed-in user, as JSON. */
    private JsonArray list(String path, String key) {
        try {
            return calls.call("GET", path, null).getAsJsonObject().getAsJsonArray(key);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void notificationsTabListsOpensMarksReadAndDeletes() throws Exception {
        OSSUserActivity_ home = (OSSUserActivity_) signInAndLaunch("worker@example.com", "worker-pass");
        home.onNotificationsClicked();
        AppLauncher.follow(home);
        NotificationsFragment2 tab = shown(home, NotificationsFragment2.class);
        await(() -> tab.notifications.size() == 1);

        tab.onNotificationClick(0);
        await(() -> list("/v3/notifications", "notifications").get(0).getAsJsonObject().get("viewed").getAsBoolean());

        tab.deleteNotification(tab.notifications.get(0).id);
        await(() -> list("/v3/notifications", "notifications").size() == 0);
    }

    @Test
    public void inboxOpensAConversationAndSendsAMessage() throws Exception {
        OSSUserActivity_ home = (OSSUserActivity_) signInAndLaunch("worker@example.com", "worker-pass");
        home.onMessagesClicked();
        AppLauncher.follow(home);
        InboxFragment inbox = shown(home, InboxFragment.class);
        await(() -> inbox.boards.size() == 1);
        assertEquals("Team news", inbox.boards.get(0).title);

        inbox.recyclerView.measure(0, 0);
        inbox.recyclerView.layout(0, 0, 1000, 2000);
        ((app.messageboard.ui.BoardListAdapter.BoardViewHolder) inbox.recyclerView.findViewHolderForAdapterPosition(0)).rowLayout.performClick();
        Activity chat = AppLauncher.follow(home);
        assertEquals(MessageActivity_.class, chat.getClass());
        // The screen shows its thread again once the session is refreshed: the shown one is used.
        await(() -> shown(chat, NewMessageFragment.class).messages.size() == 1);
        NewMessageFragment thread = shown(chat, NewMessageFragment.class);
        assertEquals("Welcome to the team board!", thread.messages.get(0).content);

        // The text goes out trimmed.
        thread.messageInput.setText("  See you at nine ");
        thread.sendButton.performClick();
        await(() -> list("/v3/boards/b-1/posts", "posts").toString().contains("\"See you at nine\""));
    }

    @Test
    public void newConversationWithAPickedParticipant() throws Exception {
        OSSUserActivity_ home = (OSSUserActivity_) signInAndLaunch("worker@example.com", "worker-pass");
        home.onMessagesClicked();
        AppLauncher.follow(home);
        InboxFragment inbox = shown(home, InboxFragment.class);
        await(() -> inbox.floatingButton != null);
        inbox.floatingButton.performClick();
        Activity chat = AppLauncher.follow(home);
        // A "workers" header, then the worker's coworkers: Sam and the manager.
        await(() -> shown(chat, NewMessageFragment2.class).selectedItems.size() == 3);
        NewMessageFragment2 pick = shown(chat, NewMessageFragment2.class);
        // A tap on Sam's row, as the list's touch listener hands it on.
        new ParticipantSelectListener(pick).onItemClick(null, 1);
        assertEquals("u-worker2", pick.selectedParticipants.get(0).userId);

        shadowOf(chat).clickMenuItem(0x7f0a03ab); // Next
        AppLauncher.follow(chat);
        NewMessageFragment compose = shown(chat, NewMessageFragment.class);
        compose.subjectInput.setText("Swap?");
        compose.messageInput.setText("Can you take Friday?");
        compose.sendButton.performClick();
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

    @Test
    public void logbookOpensABoardAndRepliesToAPost() throws Exception {
        Activity home = signInAndLaunch("sam@example.com", "sam-pass");
        Intent open = new Intent(home, MessageBoardActivity_.class);
        Activity logbook = AppLauncher.follow(Robolectric.buildActivity(MessageBoardActivity_.class, open).setup().get());
        app.logbook2.BoardListFragment boards = shown(logbook, app.logbook2.BoardListFragment.class);
        await(() -> boards.boards.size() == 1);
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
        home.onNotificationsClicked();
        AppLauncher.follow(home);
        NotificationsFragment2 tab = shown(home, NotificationsFragment2.class);
        await(() -> tab.notifications.size() == 1);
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
