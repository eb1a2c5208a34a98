/*
 * Runs one of several jobs chosen by taskId, with its inputs held in three untyped slots (arg1,
 * arg2, arg3) whose meaning depends on the job. Jobs 0, 1, 4, 5 and 6 show a snackbar through a
 * static helper of one specific activity. Job 2 stores a bundle for an app id in the analytics
 * event store, then reads back every raw event for that id page by page and rewrites it in place.
 * Job 3 makes two calls on a K0_2's client. Any other id, such as the 7 set by the CloudMessage
 * constructor, builds a message-id bundle, sends it through t_2 and attaches a completion listener
 * that holds the latch.
 */
package app.listeners;

import H2.E_2;
import H2.F0_2;
import H2.F2_2;
import H2.G_2;
import H2.I_2;
import H2.J2_2;
import H2.K0_2;
import H2.Z_2;
import H2.d0_2;
import H2.e0_2;
import H2.l_2;
import H2.o_2;
import H2.x2_2;
import H2.x_2;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.cloudmessaging.CloudMessage;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzgn;
import com.google.android.gms.internal.measurement.zzlc;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.telrolin.activity.BaseActivity;
import com.telrolin.activity.availability.activity.worker.CreateEditAvailabilityActivity_;
import com.telrolin.activity.shift.worker.OSSGiveAwayInviteActivity_;
import com.telrolin.shift.ShiftDetailEmployerActivity_;
import com.telrolin.timeoff.activity.worker.CreateTimeOffActivity_;
import com.telrolin.timeoff.activity.worker.OSSTimeOffDetailActivity_;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import app.di.MultiTypeHandler;

import l2.k_2;
import l2.t_2;

public final class BackgroundTaskRunnable implements Runnable {
    // Selects which task run() performs.
    public final int taskId;
    /**
     * Untyped slots; each case in run() casts them to the types it expects, so a wrong type fails
     * at run time with a ClassCastException.
     */
    public Object arg2;
    public Object arg1;
    public Object arg3;

    /**
     * Leaves all three slots null; before run() the caller must set arg1 to the app id String,
     * arg2 to a K0_2 and arg3 to a Bundle, or job 2 throws.
     */
    public BackgroundTaskRunnable() {
        this.taskId = 2;
    }

    public BackgroundTaskRunnable(Context context, CloudMessage cloudMessage, CountDownLatch latch) {
        this.taskId = 7;
        this.arg1 = context;
        this.arg2 = cloudMessage;
        this.arg3 = latch;
    }

    /**
     * opcode picks the snackbar case (0, 1, 4, 5 or 6), and the activity must be the subclass that
     * case casts to; any other opcode falls through to the cloud-message branch and fails its
     * casts.
     */
    public BackgroundTaskRunnable(BaseActivity activity, String message, CoordinatorLayout layout, int opcode) {
        this.taskId = opcode;
        this.arg3 = activity;
        this.arg1 = message;
        this.arg2 = layout;
    }

    /**
     * Sets up job 3: the interceptor and the string are passed to the client's j() after U() is
     * called.
     */
    public BackgroundTaskRunnable(K0_2 analyticsService, E_2 interceptor, String handmark) {
        this.taskId = 3;
        this.arg2 = interceptor;
        this.arg1 = handmark;
        this.arg3 = analyticsService;
    }

    @Override
    public final void run() {
        switch (taskId) {
            // Each snackbar case reads arg3 as the activity, arg1 as the message and arg2 as the
            // layout, and differs only in which activity helper it calls.
            case 0: {
                CreateTimeOffActivity_ activity = (CreateTimeOffActivity_) arg3;
                String message = (String) arg1;
                CreateTimeOffActivity_.invokeShowSnackbar((CoordinatorLayout) arg2, activity, message);
                break;
            }
            case 1: {
                OSSTimeOffDetailActivity_ activity = (OSSTimeOffDetailActivity_) arg3;
                String message = (String) arg1;
                OSSTimeOffDetailActivity_.dispatchShowSnackbar((CoordinatorLayout) arg2, activity, message);
                break;
            }
            case 2: {
                K0_2 analytics = (K0_2) arg2;
                // Dereferences arg2 so that a missing analytics object fails here, before any
                // store work begins.
                analytics.getClass();
                Bundle bundle = (Bundle) arg3;
                String message = (String) arg1;
                x2_2 client = analytics.a;
                // An empty bundle skips the event rewrite and goes straight to j0 below.
                if (!bundle.isEmpty()) {
                    l_2 store = client.c;
                    x2_2.k(store);
                    store.F(message, bundle);
                    l_2 eventStore = client.c;
                    x2_2.k(eventStore);
                    eventStore.e();
                    eventStore.i();
                    // The value -1 makes the first query "rowid > -1" match every row; the loop
                    // then moves it to the largest rowid handled. With rows 1..2500: pages 1–1000,
                    // 1001–2000, 2001–2500, then an empty page returns.
                    long cursorPosition = -1L;
                    while (true) {
                        ArrayList eventList = new ArrayList();
                        String[] whereArgs = {message, String.valueOf(cursorPosition)};
                        Cursor cursor = null;
                        try {
                            SQLiteDatabase db = eventStore.l();
                            // Queries are ordered by rowid with a limit of 1000, so each page
                            // picks up right after the previous one.
                            cursor = db.query("raw_events",
                                    new String[]{"rowid", "name", "timestamp", "metadata_fingerprint", "data", "realtime"},
                                    "app_id = ? and rowid > ?", whereArgs, null, null, "rowid", "1000");
                            // An empty page or a failed query leaves the loop, and it ends run()
                            // entirely.
                            if (!cursor.moveToFirst()) {
                                cursor.close();
                                return;
                            }
                            do {
                                long rowid = cursor.getLong(0);
                                long metadataFingerprint = cursor.getLong(3);
                                boolean realtime = cursor.getLong(5) == 1L;
                                byte[] data = cursor.getBlob(4);
                                zzgn.zzf.zza eventBuilder;
                                try {
                                    // A blob that fails to parse is logged and skipped: inside
                                    // do-while, continue jumps to moveToNext(), so the row never
                                    // reaches eventList and is not rewritten.
                                    eventBuilder = (zzgn.zzf.zza) F2_2.u(zzgn.zzf.zze(), data);
                                } catch (IOException e) {
                                    eventStore.zzj().f.a(Z_2.i(message), "Data loss. Failed to merge raw event. appId", e);
                                    continue;
                                }
                                String eventName = cursor.getString(1);
                                // A null name becomes an empty string so the event builder always
                                // gets a value.
                                if (eventName == null) eventName = "";
                                eventBuilder.zza(eventName).zzb(cursor.getLong(2));
                                I_2 eventUtils = eventStore.f();
                                zzgn.zzf builtEvent = (zzgn.zzf) (zzlc) eventBuilder.zzai();
                                Bundle eventBundle = new Bundle();
                                // Each parameter becomes one bundle entry by the first type that
                                // matches (double, float, long, string, then a non-empty array); a
                                // parameter that matches none is logged and dropped.
                                for (zzgn.zzh param : builtEvent.zzh()) {
                                    if (param.zzj()) {
                                        eventBundle.putDouble(param.zzg(), param.zza());
                                    } else if (param.zzk()) {
                                        eventBundle.putFloat(param.zzg(), param.zzb());
                                    } else if (param.zzl()) {
                                        eventBundle.putLong(param.zzg(), param.zzd());
                                    } else if (param.zzn()) {
                                        eventBundle.putString(param.zzg(), param.zzh());
                                    } else if (!param.zzi().isEmpty()) {
                                        eventBundle.putParcelableArray(param.zzg(), F2_2.P(param.zzi()));
                                    } else {
                                        eventUtils.zzj().f.c("Unexpected parameter type for parameter", param);
                                    }
                                }
                                // The "_o" entry is taken out as the event origin, so it is not
                                // kept among the parameters; without one, the origin is "".
                                String origin = eventBundle.getString("_o");
                                eventBundle.remove("_o");
                                String eventName2 = builtEvent.zzg();
                                String originStr = origin == null ? "" : origin;
                                long timestamp = builtEvent.zzd();
                                d0_2 analyticsEvent = new d0_2(eventName2, originStr, eventBundle, timestamp);
                                eventStore.d().y(analyticsEvent.d, bundle);
                                J2_2 analyticsManager = eventStore.d();
                                H2.g analyticsConfig = ((F0_2) eventStore.a).g;
                                analyticsConfig.getClass();
                                // The configured value is clamped into 25..100: 10 becomes 25, 500
                                // becomes 100 and 60 stays 60.
                                analyticsManager.u(analyticsEvent, Math.max(Math.min(analyticsConfig.l(message, G_2.L), 100), 25));
                                long eventId = eventBuilder.zzb();
                                // Rewrites wait for the second pass, after the cursor is closed;
                                // each entry holds the rowid, fingerprint, realtime flag and id
                                // that the update needs.
                                eventList.add(new o_2(rowid, metadataFingerprint, realtime, eventId, analyticsEvent));
                            } while (cursor.moveToNext());
                            cursor.close();
                        } catch (SQLiteException e) {
                            try {
                                eventStore.zzj().f.a(Z_2.i(message), "Data loss. Error querying raw events. appId", e);
                            } catch (Throwable t) {
                                if (cursor != null) cursor.close();
                                throw t;
                            }
                            if (cursor != null) cursor.close();
                            return;
                        } catch (Throwable t) {
                            if (cursor != null) cursor.close();
                            throw t;
                        }
                        // Second pass: each collected event is rebuilt as an x_2, serialized and
                        // written back over the same rowid, keeping the fingerprint and realtime
                        // flag read from the row.
                        for (Object item : eventList) {
                            o_2 analyticsEntry = (o_2) item;
                            x_2 eventObj = new x_2((F0_2) eventStore.a, analyticsEntry.e.b, message, analyticsEntry.e.a, analyticsEntry.e.c, analyticsEntry.d, analyticsEntry.e.d);
                            eventStore.e();
                            eventStore.i();
                            String appId = eventObj.a;
                            // An empty app id throws IllegalArgumentException here, before
                            // anything is written.
                            Preconditions.checkNotEmpty(appId);
                            byte[] data = eventStore.f().s(eventObj).zzca();
                            ContentValues values = new ContentValues();
                            values.put("app_id", appId);
                            values.put("name", eventObj.b);
                            values.put("timestamp", eventObj.d);
                            values.put("metadata_fingerprint", analyticsEntry.b);
                            values.put("data", data);
                            values.put("realtime", analyticsEntry.c ? 1 : 0);
                            try {
                                SQLiteDatabase db = eventStore.l();
                                String idStr = String.valueOf(analyticsEntry.a);
                                long rows = db.update("raw_events", values, "rowid = ?", new String[]{idStr});
                                // Any row count other than exactly 1 is only logged; the loop
                                // carries on with the next entry.
                                if (rows != 1L) {
                                    eventStore.zzj().f.a(Z_2.i(appId), "Failed to update raw event. appId, updatedRows", rows);
                                }
                            } catch (SQLiteException e) {
                                Z_2 currentLogger = eventStore.zzj();
                                e0_2 handle = Z_2.i(appId);
                                currentLogger.f.a(handle, "Error updating raw event. appId", e);
                            }
                            // Advances the paging start to the highest rowid written, so the next
                            // query resumes after this page.
                            if (analyticsEntry.a > cursorPosition) {
                                cursorPosition = analyticsEntry.a;
                            }
                        }
                    }
                }
                // Reached only for an empty bundle; the loop above ends by returning.
                l_2 store = client.c;
                x2_2.k(store);
                // Runs only when the bundle is empty.
                store.j0(message);
                break;
            }
            case 3: {
                K0_2 analytics = (K0_2) arg3;
                String handmark = (String) arg1;
                // U() is called before j() receives the interceptor and string.
                analytics.a.U();
                analytics.a.j((E_2) arg2, handmark);
                break;
            }
            case 4: {
                CreateEditAvailabilityActivity_ activity = (CreateEditAvailabilityActivity_) arg3;
                String message = (String) arg1;
                CreateEditAvailabilityActivity_.invokeSuperShowErrorSnackbar((CoordinatorLayout) arg2, activity, message);
                break;
            }
            case 5: {
                OSSGiveAwayInviteActivity_ activity = (OSSGiveAwayInviteActivity_) arg3;
                String message = (String) arg1;
                OSSGiveAwayInviteActivity_.invokeSuperShowSnackbar((CoordinatorLayout) arg2, activity, message);
                break;
            }
            case 6: {
                ShiftDetailEmployerActivity_ activity = (ShiftDetailEmployerActivity_) arg3;
                String message = (String) arg1;
                ShiftDetailEmployerActivity_.invokeSuperShowSnackbarMessage((CoordinatorLayout) arg2, activity, message);
                break;
            }
            // Reads arg1 as a Context, arg2 as a CloudMessage and arg3 as a CountDownLatch.
            default: {
                CloudMessage cloudMessage = (CloudMessage) arg2;
                Intent intent = cloudMessage.getIntent();
                // The message id comes from "google.message_id", with "message_id" as the
                // fallback.
                String messageId = intent.getStringExtra("google.message_id");
                if (messageId == null) messageId = intent.getStringExtra("message_id");
                Integer productId = null;
                Task task;
                // With no usable id nothing is sent; an already-finished task with a null result
                // still reaches the listener below.
                if (TextUtils.isEmpty(messageId)) {
                    task = Tasks.forResult(null);
                } else {
                    Bundle bundle = new Bundle();
                    messageId = intent.getStringExtra("google.message_id");
                    if (messageId == null) messageId = intent.getStringExtra("message_id");
                    bundle.putString("google.message_id", messageId);
                    // The product id is added only when the intent carries it, so the default of 0
                    // is never stored.
                    if (intent.hasExtra("google.product_id")) {
                        productId = intent.getIntExtra("google.product_id", 0);
                    }
                    if (productId != null) {
                        bundle.putInt("google.product_id", productId);
                    }
                    bundle.putBoolean("supports_message_handled", true);
                    t_2 instance = t_2.a((Context) arg1);
                    int msgId;
                    synchronized (instance) {
                        // The id is read and incremented under the instance's lock, so concurrent
                        // callers each get a distinct msgId.
                        msgId = instance.d++;
                    }
                    task = instance.b(new l2.p_2(msgId, 2, bundle));
                }
                k_2 executor = k_2.a;
                CountDownLatch latch = (CountDownLatch) arg3;
                // The latch and code 20 go to a MultiTypeHandler run on k_2.a when the task
                // completes, whether sending succeeded, failed or was skipped.
                task.addOnCompleteListener(executor, new MultiTypeHandler(latch, 20));
                break;
            }
        }
    }
}
