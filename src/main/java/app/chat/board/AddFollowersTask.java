/*
 * Carries a ParticipantSelectFragment_ and a follower list into a TaskRunner task whose body calls
 * baseUpdateFollowers, so the base addFollowers request is built off the calling thread; anything
 * thrown goes to the default uncaught-exception handler.
 */
package app.chat.board;

import java.util.ArrayList;

import threading.TaskRunner;

/**
 * Runs the base add-followers request for a ParticipantSelectFragment_ as a background task.
 */
public final class AddFollowersTask extends TaskRunner.BackgroundTask {
    public final ArrayList followers;
    public final ParticipantSelectFragment_ owner;

    public AddFollowersTask(ParticipantSelectFragment_ owner, ArrayList followers) {
        super(0L, "", "");
        this.owner = owner;
        this.followers = followers;
    }

    @Override
    public final void runInBackground() {
        try {
            this.owner.baseUpdateFollowers(this.followers);
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
