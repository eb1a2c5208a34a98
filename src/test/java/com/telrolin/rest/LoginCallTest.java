/*
 * Calls the login and current-user endpoints of ApiClient2's API directly against a stub backend,
 * without going through ServerDataManager. The access token from a successful login is put into
 * the SessionManager singleton by hand. After that, a new client's call returns the user with the
 * included companies and skills. A refused login, and a call made with no token, are both read as
 * ApiErrors carrying the server's error key.
 */
package com.telrolin.rest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSAuthRequest;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import retrofit2.Response;
import testsupport.StubServer;

/**
 * The login call of the REST layer against the stub backend: the token it returns is the session
 * that AuthInterceptor sends on the next calls, and a refused login is an ApiError.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginCallTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        server = StubServer.start(app);
        // What SplashActivity does at start: the API base URL comes from the BASE_URL setting.
        SessionManager.baseUrl = PreferenceManager.getDefaultSharedPreferences(app).getString("BASE_URL", SessionManager.baseUrl);
        // Clears the session so each test starts with no token.
        SessionManager.instance = null;
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void loginTokenIsTheSessionLaterCallsCarry() throws Exception {
        Response<OSSAuthResponse> login = new ApiClient2().getApi()
                .login(new OSSAuthRequest("worker@example.com", "worker-pass")).execute();
        assertTrue(login.isSuccessful());
        // The raw call stores nothing by itself, so the token is set here for the next call to
        // carry.
        SessionManager.getInstance().sessionToken = login.body().access_token;
        assertEquals("c-1", login.body().cad.company_id);

        // The argument names the relations to include, which is why companies and skills come back
        // filled.
        Response<OSSUser> me = new ApiClient2().getApi().getCurrentUser("companies,skills").execute();
        assertEquals("u-worker", me.body().id);
        assertEquals("c-1", me.body().companies[0].id);
        assertEquals("Barista", me.body().skills[0].name);
    }

    @Test
    public void refusedLoginAndMissingSessionAreApiErrors() throws Exception {
        Response<OSSAuthResponse> login = new ApiClient2().getApi()
                .login(new OSSAuthRequest("worker@example.com", "wrong")).execute();
        assertFalse(login.isSuccessful());
        assertEquals("errors.invalid_credentials", new ApiError(login).getMessage());

        assertNull(SessionManager.getInstance().sessionToken);
        // With no token stored, the server answers 401, and its error key becomes the ApiError
        // message.
        Response<OSSUser> me = new ApiClient2().getApi().getCurrentUser(null).execute();
        assertEquals(401, me.code());
        assertEquals("errors.invalid_token", new ApiError(me).getMessage());
    }
}
