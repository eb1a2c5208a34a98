package app.timecard2;

import com.google.gson.JsonObject;

import threading.TaskRunner;

/**
 * The manager's timecard list as OSSTimecardActivity_ shows it: the totals and the updates of a
 * timecard (flagging it) go out from a background task.
 */
public final class TimecardSync extends TimecardApprovalsFragment {

    @Override
    public void loadTimecardCount() {
        TaskRunner.execute(new LoadTimecardTask(this));
    }

    @Override
    public void submitTimecardUpdate(String id, JsonObject json, int position) {
        TaskRunner.execute(new SaveTimecardTask(this, id, json, position));
    }

    /** The base loadTimecardCount, for LoadTimecardTask, which cannot call super. */
    public static void pull(TimecardSync sync) {
        sync.loadTimecardCountNow();
    }

    /** The base submitTimecardUpdate, for SaveTimecardTask, which cannot call super. */
    public static void push(TimecardSync sync, String id, JsonObject json, int position) {
        sync.submitTimecardUpdateNow(id, json, position);
    }

    private void loadTimecardCountNow() {
        super.loadTimecardCount();
    }

    private void submitTimecardUpdateNow(String id, JsonObject json, int position) {
        super.submitTimecardUpdate(id, json, position);
    }
}
