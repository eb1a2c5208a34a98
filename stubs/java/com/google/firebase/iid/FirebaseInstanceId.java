// Stand-in for Firebase Instance ID, the push service's device registration (its token comes from
// the push service's servers, which can't be had here). It hands out this install's push token:
// made once and kept in the app's own preferences, as an install keeps its token. It takes the
// place of the served firebase-iid class of the same name; only the members the app calls.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return new FirebaseInstanceId(app.getApplicationContext());
    }

    /** This install's id and push token. */
    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences store = context.getSharedPreferences("push-instance-id", Context.MODE_PRIVATE);
        if (!store.contains("token")) {
            store.edit().putString("id", UUID.randomUUID().toString())
                    .putString("token", UUID.randomUUID().toString().replace("-", "")).commit();
        }
        final String id = store.getString("id", null);
        final String token = store.getString("token", null);
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getId() {
                return id;
            }

            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
