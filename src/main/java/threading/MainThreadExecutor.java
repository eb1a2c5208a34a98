package threading;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts runnables to the main thread's queue, from whatever thread calls. The callers use several
 * names for the same post.
 */
public final class MainThreadExecutor {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private MainThreadExecutor() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }

    public static void execute(Runnable runnable) {
        post(runnable);
    }

    public static void run(Runnable runnable) {
        post(runnable);
    }

    public static void runTask(Runnable runnable) {
        post(runnable);
    }

    public static void runOnMainThread(Runnable runnable) {
        post(runnable);
    }
}
