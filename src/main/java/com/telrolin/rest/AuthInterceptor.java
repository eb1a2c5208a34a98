/*
 * Adds Authorization, Accept and User-Agent headers to each outgoing request, then logs the
 * request and the timed response. The token is read from the SessionManager singleton on every
 * request, so a new or cleared token takes effect on the next call.
 */
package com.telrolin.rest;

import android.util.Log;

import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        Request originalRequest = chain.request();

        String sb;
        Request.Builder builder = originalRequest.newBuilder();
        String str = SessionManager.getInstance().sessionToken;
        // With no session token, Authorization is still sent, but empty.
        if (str != null) {
            sb = "Bearer " + str;
        } else {
            String string = SessionManager.getInstance().sessionToken;
            StringBuilder sb1;
            if (string != null) {
                sb1 = new StringBuilder();
                sb1.append("Bearer ");
                sb1.append(string);
                sb = sb1.toString();
            } else {
                sb = "";
            }
        }
        // header() replaces any Authorization the caller set, so the session value always takes
        // its place.
        builder.header("Authorization", sb);
        String header = originalRequest.header("Accept");
        // An Accept chosen by the caller is kept; only a missing one defaults to JSON.
        if (header == null) {
            builder.header("Accept", "application/json");
        }
        String userAgent;
        try {
            // If the http.agent property is unset, StringBuilder appends the text null.
            StringBuilder sb3 = new StringBuilder();
            sb3.append(AppUtils.lastStatusText);
            sb3.append("/4.7.0 ");
            sb3.append(System.getProperty("http.agent"));
            userAgent = sb3.toString();
        } catch (Exception e) {
            Log.e("TelroLin", "Error getting User-Agent string");
            userAgent = "";
        }
        if (userAgent != null && !userAgent.isEmpty()) {
            builder.header("User-Agent", userAgent);
        }
        Request request = builder.build();
        long nanoTime = System.nanoTime();
        // For an interceptor added with addInterceptor, as in ApiClient, OkHttp passes a null
        // connection, so the log shows null there.
        Connection connection = chain.connection();
        // The bearer token is kept out of the log
        Headers loggedHeaders = request.headers().newBuilder().set("Authorization", "<redacted>").build();
        Log.d("TelroLin", String.format("Sending request %s on %s%n%s", request.url(), connection, loggedHeaders));
        Response proceed = chain.proceed(request);
        long nanoTime2 = System.nanoTime();
        // Elapsed nanoseconds divided by one million give milliseconds, e.g. 12,345,678 ns logs as
        // 12.3ms.
        Log.d("TelroLin", String.format("Received response for %s in %.1fms%n%s", proceed.request().url(), Double.valueOf((nanoTime2 - nanoTime) / 1000000.0d), proceed.headers()));
        return proceed;
    }
}
