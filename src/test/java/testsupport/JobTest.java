package testsupport;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.dialogs.ConnectionRequestDialogFragment;

import com.telrolin.R;

import com.telrolin.manager.SessionManager;

import org.junit.After;
import org.junit.Before;

import java.io.IOException;

/** A job test: each test runs against its own stub server, on a fresh app state. */
public abstract class JobTest {
    protected StubServer server;

    @Before
    public void startServer() throws IOException {
        server = AppLauncher.startServer();
        // Screens opened without the app's start (the account screens) reach the server too.
        SessionManager.baseUrl = server.baseUrl();
    }

    @After
    public void closeServer() {
        // The test's screens and leftover work end with it, not in the next test's setup.
        AppLauncher.closeScreens();
        server.close();
    }

    /** Starts the app anew at its launcher in the user's stored session; returns the screen it settles on. */
    protected Activity launchAs(String login, String password, boolean manager) throws IOException {
        AppLauncher.closeScreens();
        SessionManager.instance = null;
        AppLauncher.storeSession(server, login, password, manager);
        return AppLauncher.launch();
    }

    /**
     * Answers the offers of the seed worker's home: first the accepted shift to confirm (only its
     * button closes it), then, once the connections load, a company's pending request (Maybe later).
     */
    protected static void answerOffers(FragmentActivity home, boolean requestPending) throws Exception {
        AppLauncher.await(home, () -> (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("SHIFT_CONFIRMATION_DIALOG")).getDialog().findViewById(2131362003).performClick();
        if (requestPending) {
            AppLauncher.await(home, () -> AppLauncher.shown(home, ConnectionRequestDialogFragment.class)).getDialog().findViewById(R.id.btnMaybeLater).performClick();
        }
    }
}
