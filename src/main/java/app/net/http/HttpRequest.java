/*
 * Performs a single HTTPS GET. appendQuery turns the parameter map into a URL-encoded query joined
 * onto the base URL. execute then opens the connection, applies any headers and reads the whole
 * body as UTF-8 text into an HttpResponse. The headers map starts empty and is read only in
 * execute, so callers add entries before calling it.
 */
package app.net.http;

import app.camera.util.FragmentTransactions;
import app.camera.util.StringUtils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;

public final class HttpRequest {
    public final String url;
    public final Map<String, String> params;
    public final HashMap headers;

    public HttpRequest(String url, HashMap params) {
        this.url = url;
        this.params = params;
        this.headers = new HashMap();
    }

    /**
     * Keys are appended raw, while non-null values are form-encoded as UTF-8, so spaces become
     * '+', and a null value gives "key=". Pairs follow the map's iteration order, which a HashMap
     * leaves unspecified; for example, {q:"a b", x:null} can give "q=a+b&x=". An empty map returns
     * url unchanged.
     */
    public static String appendQuery(String url, Map params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        Iterator it = params.entrySet().iterator();
        if (!it.hasNext()) {
            return url;
        }
        Map.Entry entry = (Map.Entry) it.next();
        sb.append((String) entry.getKey());
        sb.append("=");
        sb.append(entry.getValue() != null ? URLEncoder.encode((String) entry.getValue(), "UTF-8") : "");
        while (it.hasNext()) {
            Map.Entry nextEntry = (Map.Entry) it.next();
            sb.append("&");
            sb.append((String) nextEntry.getKey());
            sb.append("=");
            sb.append(nextEntry.getValue() != null ? URLEncoder.encode((String) nextEntry.getValue(), "UTF-8") : "");
        }
        String query = sb.toString();
        if (query.isEmpty()) {
            return url;
        }
        // A '?' means the URL already carries a query, so the new pairs are joined with '&', and
        // no extra '&' is added when url already ends with one.
        if (url.contains("?")) {
            return StringUtils.concat(url, !url.endsWith("&") ? "&".concat(query) : query);
        }
        return FragmentTransactions.concat(url, "?", query);
    }

    /**
     * Any I/O failure is thrown. HttpURLConnection's getInputStream throws for error status codes,
     * so a 4xx or 5xx reply comes out as an IOException, not as an HttpResponse.
     */
    public final HttpResponse execute() throws IOException {
        String body = null;
        int responseCode;
        HttpsURLConnection httpsURLConnection = null;
        InputStream inputStream = null;

        try {
            String requestUrl = appendQuery(this.url, this.params);
            String logMessage = "GET Request URL: " + requestUrl;
            // The URL is logged only when that tag is enabled at verbose.
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", logMessage, null);
            }

            // The cast needs an https URL; a plain http URL opens a different connection type and
            // fails with ClassCastException.
            httpsURLConnection = (HttpsURLConnection) new URL(requestUrl).openConnection();
            httpsURLConnection.setReadTimeout(10000);
            httpsURLConnection.setConnectTimeout(10000);
            httpsURLConnection.setRequestMethod("GET");
            for (Map.Entry entry : (Set<Map.Entry>) this.headers.entrySet()) {
                httpsURLConnection.addRequestProperty((String) entry.getKey(), (String) entry.getValue());
            }
            httpsURLConnection.connect();
            responseCode = httpsURLConnection.getResponseCode();
            inputStream = httpsURLConnection.getInputStream();
            if (inputStream != null) {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                // The body is read in 8192-char chunks until read returns -1.
                char[] buffer = new char[8192];
                StringBuilder builder = new StringBuilder();
                while (true) {
                    int read = bufferedReader.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    builder.append(buffer, 0, read);
                }
                body = builder.toString();
            }
        } catch (Throwable th) {
            // On any failure, the stream and connection are released before the same error is
            // rethrown.
            if (inputStream != null) {
                inputStream.close();
            }
            if (httpsURLConnection != null) {
                httpsURLConnection.disconnect();
            }
            throw th;
        }

        // The success path repeats the cleanup; body stays null if no stream was returned.
        if (inputStream != null) {
            inputStream.close();
        }
        httpsURLConnection.disconnect();
        return new HttpResponse(responseCode, body);
    }
}
