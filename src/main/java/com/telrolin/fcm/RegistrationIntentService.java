/*
 * Runs a background job that asks Firebase for the instance id of the default app. When the job
 * finishes, it tells the rest of the app through a local broadcast named registrationComplete. The
 * success result goes to a MultiTypeHandler built with this service. The broadcast is sent on
 * completion, whether the task succeeded or failed, and also when starting the request throws.
 */
package com.telrolin.fcm;

import app.di.MultiTypeHandler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import com.telrolin.rest.ApiClient2;

import androidx.core.app.JobIntentService;
import com.google.firebase.FirebaseApp;

public class RegistrationIntentService extends JobIntentService
{

    public static final int NO_FLAGS = 0;
    public final ApiClient2 apiClient = new ApiClient2();

    /** Queues the work under job id 1. */
    public static void enqueueWork(Context context, Intent jobWork) {
        ComponentName comp = new ComponentName(context, RegistrationIntentService.class);
        enqueueWork(context, comp, 1, jobWork);
    }

    @Override
    public final void onHandleWork(Intent intent) {
        // The method returns once the listeners are attached; the id result arrives later through
        // them.
        try {
            FirebaseInstanceId instance = FirebaseInstanceId.getInstance(FirebaseApp.getInstance());
            Task<InstanceIdResult> task = instance.getInstanceId();
            task.addOnSuccessListener(new MultiTypeHandler((Object) this, 16));
            task.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> completed) {
                    sendRegistrationComplete();
                }
            });
        } catch (Exception e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);
            sendRegistrationComplete();
        }
    }

    private void sendRegistrationComplete() {
        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
