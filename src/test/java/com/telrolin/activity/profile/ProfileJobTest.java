package com.telrolin.activity.profile;

import static testsupport.AppLauncher.await;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.obvivia.contextmenu.ContextMenuDialog;
import com.telrolin.R;

import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.IOException;

import testsupport.AppLauncher;
import testsupport.JobTest;
import testsupport.StubCalls;

/**
 * The start of the profile package's job tests: the stub server, the session of the seed user
 * (the worker Wendy Walker, unless a test class names the manager) and the app started on it.
 */
public abstract class ProfileJobTest extends JobTest {
    String login = "worker@example.com";
    String password = "worker-pass";
    boolean manager;
    StubCalls calls;
    Activity home;

    @Before
    public void startApp() throws Exception {
        calls = new StubCalls(server, login, password);
        home = launchAs(login, password, manager);
    }

    /** Opens a screen from the home as its intent names it, and follows what it starts. */
    Activity open(Class<? extends Activity> type) {
        return AppLauncher.follow(Robolectric.buildActivity(type, new Intent(home, type)).setup().get());
    }

    /** The screen's fragment of that type, once it shows. */
    static <T extends Fragment> T shown(Activity activity, Class<T> type) {
        try {
            await(() -> AppLauncher.shown(activity, type) != null);
        } catch (AssertionError e) {
            throw new AssertionError("no " + type.getSimpleName() + " among " + ((FragmentActivity) activity).getSupportFragmentManager().getFragments());
        }
        return AppLauncher.shown(activity, type);
    }

    /** Taps a row of the options menu once it shows (e.g. 0: pick a photo from the gallery). */
    static void choose(Activity screen, int row) {
        ContextMenuDialog menu = shown(screen, ContextMenuDialog.class);
        RecyclerView list = menu.getDialog().findViewById(R.id.rv_sample);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 480, 800);
        list.getChildAt(row).findViewById(R.id.container_option).performClick();
    }

    /** The signed-in user as the server holds it. */
    JsonObject user() {
        try {
            return calls.user();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
