/*
 * Checks that ApiCallback routes each outcome of a Retrofit call to a handler: a success, an HTTP
 * error, a transport failure and a cancelled call are fed to onResponse or onFailure. The
 * anonymous callbacks record what their handlers receive. Calls are proxies, so no network is
 * used.
 */
package network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.telrolin.rest.ApiError;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Call;
import retrofit2.Response;

/** A call's outcome reaches the success or the failure handler a callback overrides. */
public class ApiCallbackTest {
    /**
     * Records each handler call in order; JUnit makes a new instance for each test, so every test
     * starts with it empty.
     */
    private final List<String> heard = new ArrayList<>();

    /** A callback written the way most screens write them: onSuccess and onError. */
    private final ApiCallback<String> callback = new ApiCallback<String>() {
        @Override
        public void onSuccess(Response<String> response) {
            heard.add("success " + response.body());
        }

        @Override
        public void onError(ApiError error) {
            heard.add("error " + error.getMessage());
        }
    };

    @SuppressWarnings("unchecked")
    private static Call<String> call(final boolean canceled) {
        // Answers isCanceled with the given flag and null for every other method, so any other
        // method that returns a primitive would fail when that null is unboxed.
        return (Call<String>) Proxy.newProxyInstance(Call.class.getClassLoader(), new Class<?>[]{Call.class},
                (proxy, method, args) -> method.getName().equals("isCanceled") ? canceled : null);
    }

    @Test
    public void successGoesToTheSuccessHandlerAndErrorsToTheFailureHandler() {
        callback.onResponse(call(false), Response.success("ok"));
        // The JSON body's error field is expected to become the ApiError message, as the second
        // assertion checks.
        callback.onResponse(call(false), Response.<String>error(400,
                ResponseBody.create(MediaType.parse("application/json"), "{\"error\":\"errors.invalid_shift\"}")));
        callback.onFailure(call(false), new IOException("no route"));
        assertEquals("success ok", heard.get(0));
        assertEquals("error errors.invalid_shift", heard.get(1));
        // A transport failure is expected to carry a fixed message key, not the exception's own
        // text.
        assertEquals("error Errors.Network.Offline.Message", heard.get(2));
    }

    @Test
    public void aCancelledCallReportsNothing() {
        // The same kind of failure as before, but the call reports itself cancelled, so neither
        // handler may record anything.
        callback.onFailure(call(true), new IOException("Canceled"));
        assertEquals(0, heard.size());
    }

    @Test
    public void theOtherHandlerNamesAreReachedToo() {
        final String[] got = new String[2];
        ApiCallback<String> other = new ApiCallback<String>() {
            @Override
            public void onLoaded(Response<String> response) {
                got[0] = response.body();
            }

            @Override
            public void onApiError(ApiError error) {
                got[1] = error.getMessage();
            }
        };
        other.onResponse(call(false), Response.success("body"));
        assertEquals("body", got[0]);
        // A success must leave the error slot untouched.
        assertNull(got[1]);
        other.onFailure(call(false), new IOException("down"));
        assertEquals("Errors.Network.Offline.Message", got[1]);
    }
}
