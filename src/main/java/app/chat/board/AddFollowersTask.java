package app.chat.board;

import java.util.ArrayList;

import threading.TaskRunner;

/**
 * Runs the base add-followers request for a NewMessageFragment2 as a background task.
 */
public final class AddFollowersTask extends TaskRunner.BackgroundTask {
    public final ArrayList followers;
    public final NewMessageFragment2 owner;

    public AddFollowersTask(NewMessageFragment2 owner, ArrayList followers) {
        super(0L, "", "");
        this.owner = owner;
        this.followers = followers;
    }

    @Override
    public final void runInBackground() {
        try {
            // Calling updateFollowers here would schedule another task instead of sending the
            // request.
            this.owner.baseUpdateFollowers(this.followers);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
