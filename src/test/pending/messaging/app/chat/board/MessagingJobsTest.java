package app.chat.board;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.notifications.NotificationsFragment2;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.telrolin.activity.OSSUserActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;
import com.telrolin.message.activity.MessageActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import testsupport.AppLauncher;
import testsupport.StubCalls;
import testsupport.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The worker's messaging jobs from the home against the stub backend (seed: notification n-1,
 * chat board b-1 "Team news" with the manager's welcome post).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobsTest {
    private StubServer server;
    private StubCalls worker;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.useAltPrefKey = false;
        SessionManager.instance = null;
        server = StubServer.start(app);
        worker = new StubCalls(server, "worker@example.com", "worker-pass");
        AppLauncher.storeSession(server, "worker@example.com", "worker-pass", false);
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + activity.getClass().getSimpleName());
    }

    private JsonArray list(String path, String key) {
        try {
            JsonElement answer = worker.call("GET", path, null);
            return answer.getAsJsonObject().getAsJsonArray(key);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void notificationsTabListsOpensMarksReadAndDeletes() {
        OSSUserActivity_ home = (OSSUserActivity_) AppLauncher.launch();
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
    public void inboxOpensAConversationAndSendsAMessage() {
        OSSUserActivity_ home = (OSSUserActivity_) AppLauncher.launch();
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
        NewMessageFragment thread = shown((FragmentActivity) chat, NewMessageFragment.class);
        await(() -> thread.messages.size() == 1);
        assertEquals("Welcome to the team board!", thread.messages.get(0).content);

        thread.messageInput.setText("  See you at nine ");
        thread.sendButton.performClick();
        await(() -> list("/v3/boards/b-1/posts", "posts").toString().contains("\"See you at nine\""));
    }
}
