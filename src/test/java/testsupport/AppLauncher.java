package testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import com.google.gson.Gson;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSAuthRequest;
import com.telrolin.rest.model.OSSAuthResponse;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app by hand as Android does: Robolectric creates TelrolinApplication from the
 * manifest, then the launcher activity of the manifest opens, and every screen it starts in turn,
 * against the stub server. Prints the texts of the views shown on the last screen. With a login
 * and password (and "manager" for the manager's session) a session is stored first, as the app
 * stores it after logging in.
 *
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=testsupport.AppLauncher
 *     [-Dlaunch.args="worker@example.com worker-pass"]
 */
public final class AppLauncher {
    /** How long the app may stay quiet (no screen started, nothing to run) before it counts as settled. */
    private static final long SETTLE_MILLIS = 1500;
    /**
     * How far the app's own clock moves on meanwhile, on a slow machine as on a fast one (where it moves
     * 50 ms a round of some 20 ms): a long snackbar (2750 ms, after its 250 ms slide in) has then gone.
     */
    private static final long APP_SETTLE_MILLIS = 3500;
    /** The screens the app started for follow, oldest first. */
    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    /** The screen resumed last: the one that starts the next, also when a test built it itself. */
    private static Activity resumed;
    /** The screen that started each intent for a result (its request code in Robolectric's record of the start). */
    private static final Map<Intent, Activity> resultTo = new HashMap<>();
    /** The results handed to each stopped screen, which it gets before it resumes. */
    private static final Map<Activity, List<Runnable>> results = new HashMap<>();

    public static void main(String[] args) {
        // A system property, since the run itself happens in Robolectric's own class loader.
        // From Maven the arguments come as -Dlaunch.args: exec.args would reach the build's own exec steps too.
        System.setProperty("testsupport.launch.args", args.length > 0 ? String.join(" ", args) : System.getProperty("launch.args", ""));
        Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Opens the manifest's launcher and follows the screens it starts; returns the last one. */
    public static Activity launch() {
        return launch(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
    }

    /** Opens intent's screen as the app's process starts for it (a tapped notification's) and follows the screens it starts; returns the last one. */
    public static Activity launch(Intent intent) {
        // Frames then come only as follow moves the clock on: a frame no longer steps the clock
        // itself, so a screen that redraws on a timer (the schedule's every-second refresh) lets
        // the looper settle.
        ShadowChoreographer.setPaused(true);
        installProviders();
        return follow(start(intent));
    }

    /**
     * Creates the manifest's content providers, as Android does when the app's process starts
     * (Robolectric creates only the application).
     */
    @SuppressWarnings("unchecked")
    private static void installProviders() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            // The manifest's own provider entries (flags and meta-data), which FileProvider checks.
            ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the stub server on a fresh app state: no signed-in session, the worker's preferences. */
    public static StubServer startServer() throws IOException {
        opened.clear();
        resultTo.clear();
        results.clear();
        resumed = null;
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) Proxy.newProxyInstance(
                AppLauncher.class.getClassLoader(), new Class<?>[]{Application.ActivityLifecycleCallbacks.class},
                (proxy, method, arguments) -> method.getName().equals("onActivityResumed") ? resumed = (Activity) arguments[0] : null));
        AppUtils.useAltPrefKey = false;
        SessionManager.instance = null;
        return StubServer.start(RuntimeEnvironment.getApplication());
    }

    /** Logs in at the stub server and stores the session as the app does after its login. */
    public static void storeSession(StubServer server, String login, String password, boolean manager) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "login").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream body = connection.getOutputStream()) {
            body.write(new Gson().toJson(new OSSAuthRequest(login, password)).getBytes(StandardCharsets.UTF_8));
        }
        OSSAuthResponse response;
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            response = new Gson().fromJson(reader, OSSAuthResponse.class);
        }
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.useAltPrefKey = false;
        PreferenceStore store = new PreferenceStore();
        store.preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // The user's own session first, as the login stores it; then the company's, as the switch to it does.
        PreferenceStore.saveAuthResponse(app, response);
        store.saveAccessToken(app, response.access_token);
        if (manager) {
            AppUtils.useAltPrefKey = true;
            store.saveAuthResponseForUser(app, response);
            store.saveAccessToken(app, response.access_token);
        }
        AppUtils.useAltPrefKey = false;
    }

    /** Runs the app's queued work and opens each screen started from current, until it settles. */
    public static Activity follow(Activity current) {
        Activity[] last = {current};
        settle(next -> last[0] = start(next));
        return last[0];
    }

    /**
     * Runs the app's queued work until it is quiet (or 30 s pass), handing on each screen it asks to start.
     * Quiet: no screen started, no request in flight, no background task (threading.TaskRunner) running
     * or due, for SETTLE_MILLIS of the clock and APP_SETTLE_MILLIS of the app's own clock, so that its
     * delayed work due in that time has run.
     */
    public static void settle(Consumer<Intent> started) {
        long quietSince = System.currentTimeMillis();
        long quietSinceUptime = android.os.SystemClock.uptimeMillis();
        long deadline = quietSince + 30000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null || requestInFlight() || taskRunning()) {
                if (next != null) {
                    // The newest record of a start is this one's: started for a result when it has a request code.
                    ShadowActivity.IntentForResult record = resumed == null ? null : shadowOf(resumed).peekNextStartedActivityForResult();
                    if (record != null && record.intent == next && record.requestCode >= 0) {
                        resultTo.put(next, resumed);
                    }
                    started.accept(next);
                }
                quietSince = System.currentTimeMillis();
                quietSinceUptime = android.os.SystemClock.uptimeMillis();
            } else if (System.currentTimeMillis() - quietSince > SETTLE_MILLIS
                    && android.os.SystemClock.uptimeMillis() - quietSinceUptime > APP_SETTLE_MILLIS) {
                if (!destroyFinished()) {
                    break;
                }
                quietSince = System.currentTimeMillis();
                quietSinceUptime = android.os.SystemClock.uptimeMillis();
            } else {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    /**
     * Destroys the started screens that have finished (their onPause, onStop, onDestroy run), as
     * Android does soon after finish(): a finished front screen pauses, the screen below it
     * restarts and starts, a finished screen started for a result hands its result code and data to
     * the open screen that started it (which gets them before it resumes), the one below resumes, then
     * the finished ones stop and are destroyed. Returns whether there were any.
     */
    private static boolean destroyFinished() {
        List<ActivityController<? extends Activity>> finished = new ArrayList<>();
        ActivityController<? extends Activity> front = front();
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (opened.get(i).get().isFinishing()) {
                finished.add(opened.remove(i));
            }
        }
        boolean resume = finished.contains(front) && !opened.isEmpty();
        if (finished.contains(front)) {
            front.pause();
            if (resume) {
                front().restart();
            }
        }
        for (ActivityController<? extends Activity> screen : finished) {
            Activity starter = resultTo.remove(screen.get().getIntent());
            if (starter != null && !starter.isFinishing()) {
                Intent started = screen.get().getIntent();
                int code = shadowOf(screen.get()).getResultCode();
                Intent data = shadowOf(screen.get()).getResultIntent();
                results.computeIfAbsent(starter, key -> new ArrayList<>()).add(() -> shadowOf(starter).receiveResult(started, code, data));
                if (starter.isResumed()) {
                    results.remove(starter).forEach(Runnable::run);
                }
            }
        }
        if (resume) {
            resume(front());
        }
        finished.forEach(AppLauncher::end);
        return !finished.isEmpty();
    }

    /** Resumes a screen as Android does: it first gets the results handed to it while it was stopped. */
    private static void resume(ActivityController<? extends Activity> screen) {
        results.getOrDefault(screen.get(), new ArrayList<>()).forEach(Runnable::run);
        results.remove(screen.get());
        screen.resume();
    }

    /** The screen in front: the last started one still open, or null. */
    private static ActivityController<? extends Activity> front() {
        return opened.isEmpty() ? null : opened.get(opened.size() - 1);
    }

    /** Ends a started screen as Android does (its onPause, onStop, onDestroy as far as not run yet), unless it has ended already. */
    private static void end(ActivityController<? extends Activity> screen) {
        if (!screen.get().isDestroyed()) {
            screen.close();
        }
    }

    /**
     * Whether a task of the app's background runner (threading.TaskRunner) runs, or is queued to run
     * within SETTLE_MILLIS: one due later counts from then on, so that it runs if due while the app is quiet.
     */
    private static boolean taskRunning() {
        ScheduledThreadPoolExecutor tasks = ReflectionHelpers.getStaticField(threading.TaskRunner.class, "EXECUTOR");
        if (tasks.getActiveCount() > 0) {
            return true;
        }
        for (Runnable task : tasks.getQueue()) {
            if (((Delayed) task).getDelay(TimeUnit.MILLISECONDS) <= SETTLE_MILLIS) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether one of the app's HTTP calls is running: OkHttp names the thread of a call after its URL;
     * a downloaded file's body is read on a thread of its own (app.payroll.FileDownloader).
     */
    private static boolean requestInFlight() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            if (thread.getKey().getName().startsWith("OkHttp http")
                    || java.util.Arrays.stream(thread.getValue()).anyMatch(frame -> frame.getClassName().equals("app.payroll.FileDownloader"))) {
                return true;
            }
        }
        return false;
    }

    /** The first fragment of the type that the screen shows, or null. */
    public static <F> F shown(Activity screen, Class<F> type) {
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** Follows screen's work until value gives something other than null or false (or 20 s pass); returns its last answer. */
    public static <T> T await(Activity screen, Callable<T> value) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        T result = null;
        while (System.currentTimeMillis() < deadline) {
            follow(screen);
            result = value.call();
            if (result != null && !Boolean.FALSE.equals(result)) {
                return result;
            }
        }
        return result;
    }

    /**
     * Runs the main thread's work until the condition holds, failing after 15 s. The clock moves 50 ms a
     * round: frames are paused, and queued work may wait behind a redraw until the clock moves.
     */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start(Intent intent) {
        try {
            // An outside app's screen (the camera, the picture picker, a viewer) is left for the test
            // to read from Robolectric's started activities; the app's screen stays the last one.
            if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
                return resumed;
            }
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // As Android does, the screen in front pauses first, and stops once the next one shows;
            // one that Home has stopped does neither, and restarts before it resumes.
            ActivityController<? extends Activity> front = front();
            boolean frontResumed = front != null && front.get().isResumed();
            if (frontResumed) {
                front.pause();
            }
            // As Android does, an open screen started again with CLEAR_TOP and SINGLE_TOP gets the
            // intent (onNewIntent), and the screens above it close.
            int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
            for (int i = opened.size() - 1; i >= 0 && (intent.getFlags() & flags) == flags; i--) {
                if (opened.get(i).get().getClass() == type && !opened.get(i).get().isFinishing()) {
                    if (opened.get(i) != front || !frontResumed) {
                        opened.get(i).restart();
                    }
                    resume(opened.get(i).newIntent(intent));
                    while (opened.size() > i + 1) {
                        end(opened.remove(opened.size() - 1));
                    }
                    return opened.get(i).get();
                }
            }
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup();
            opened.add(screen);
            if (frontResumed) {
                front.stop();
            }
            // As Android does, a start with NEW_TASK and CLEAR_TASK ends every older screen.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
            while ((intent.getFlags() & flags) == flags && opened.size() > 1) {
                end(opened.remove(0));
            }
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Presses the device's Home: the screen in front pauses and stops, as the device's home screen shows over it. */
    public static void pressHome() {
        front().pause().stop();
    }

    /**
     * Closes the screens that the app started so far, newest first, as ending the app's process does,
     * and lets their leftover work (requests in flight, delayed work) end in the session it belongs to:
     * a new session's start then finds none of the last start's screens or work still running.
     */
    public static void closeScreens() {
        if (opened.isEmpty()) {
            return;
        }
        for (int i = opened.size() - 1; i >= 0; i--) {
            end(opened.get(i));
        }
        opened.clear();
        settle(next -> { });
    }

    /**
     * Taps the middle of the view as a finger does, once the screen has drawn its frame and has
     * been scrolled to the view: the touch goes to the view's window, so that a view drawn over it
     * takes the tap instead. Fails unless the view is shown with a size, within its window.
     */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View window = view.getRootView();
        // A device draws its frames meanwhile, which end a scroll in progress: a view still
        // scrolling would take the touch as a drag.
        drawFrames(window, 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        assertTrue("not shown with a size: " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0
                && x < window.getWidth() && y < window.getHeight());
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[]{android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP}) {
            window.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, action, x, y, 0));
        }
        // A list's row takes its click once its pressed state has shown (64 ms).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Draws the window's frames as a device does on its own (this host draws none), one now and one
     * every 16 ms for that many milliseconds, so that a scroll or slide in progress moves on.
     */
    public static void drawFrames(View window, int millis) {
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(window.getWidth(), window.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        drawFrame(window, canvas);
        for (int time = 0; time < millis; time += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawFrame(window, canvas);
        }
    }

    /** Draws one frame as the window's root does: its views draw at the frame's time, so that their animations move on and end. */
    private static void drawFrame(View window, android.graphics.Canvas canvas) {
        ReflectionHelpers.setField(ReflectionHelpers.getField(window, "mAttachInfo"), "mDrawingTime", android.os.SystemClock.uptimeMillis());
        window.draw(canvas);
    }

    /** The texts that the view shows: of its text views that are shown, laid out with a size, in layout order. */
    public static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.isShown() && view.getHeight() > 0 && view instanceof TextView && ((TextView) view).length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    /** The texts of the text views shown on the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The run that main starts: the stub server, then the app. */
    @RunWith(RobolectricTestRunner.class)
    public static final class Run {
        @Test
        public void run() throws Exception {
            StubServer server = startServer();
            try {
                String[] arguments = System.getProperty("testsupport.launch.args", "").trim().split(" +");
                if (arguments.length >= 2) {
                    storeSession(server, arguments[0], arguments[1], arguments.length > 2 && arguments[2].equals("manager"));
                }
                Activity screen = launch();
                System.out.println("Screen: " + screen.getClass().getName());
                for (String text : visibleTexts(screen)) {
                    System.out.println("  " + text);
                }
            } finally {
                server.close();
            }
        }
    }
}
