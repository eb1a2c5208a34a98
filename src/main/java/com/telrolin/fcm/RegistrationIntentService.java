package com.telrolin.fcm;

import app.di.MultiTypeHandler;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import com.telrolin.rest.ApiClient2;

import h0.i_2;

/**
 * Service that refreshes the Firebase instance token and then broadcasts "registrationComplete".
 */
public class RegistrationIntentService extends i_2
{

    public static final int NO_FLAGS = 0;
    public final ApiClient2 apiClient = new ApiClient2();

    /**
     * Takes i_2.f so that getting the enqueuer and adding the work happen as one step.
     */
    public static void enqueueWork(Context context, Intent jobWork) {
        ComponentName comp = new ComponentName(context, RegistrationIntentService.class);
        synchronized (i_2.f) {
            i_2.g workEnqueuer = i_2.b(context, comp, true, 1);
            workEnqueuer.b(1);
            workEnqueuer.a(jobWork);
        }
    }

    @Override
    public final void c() {
        try {
            com.google.firebase.iid.a_2 store = FirebaseInstanceId.j;
            FirebaseInstanceId instance = FirebaseInstanceId.getInstance(v3.e_2.d());
            v3.e_2 app = instance.b;
            FirebaseInstanceId.c(app);
            instance.e(d4.g.c(app)).addOnSuccessListener(new MultiTypeHandler((Object) this, 16));
        } catch (Exception e) {
            Log.d("RegIntentService", "Failed to complete token refresh", e);
        }
        // Notify listeners that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        R0.a_2.a(this).c(registrationComplete);
    }
}
