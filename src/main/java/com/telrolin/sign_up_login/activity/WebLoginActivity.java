/*
 * Loads a login page in a WebView with JavaScript on and exposes an AuthJavascriptBridge to the
 * page under the name "telrolin". The page calls performAutoLogin with a JSON auth response; the
 * bridge stores the tokens in SessionManager and the preference store, then starts
 * OSSSplashActivity_ in a fresh task and closes this screen. Links to a host other than url's are
 * not loaded, and the back key steps back through the WebView history before finishing.
 */
package com.telrolin.sign_up_login.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrolin.activity.OSSSplashActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSAuthResponse;

public class WebLoginActivity extends SignUpBaseActivity {
    public WebView webView;
    public String url;
    public String sessionToken;

    public final void init(){
        // JavaScript is needed for the page itself and for its calls into the bridge registered
        // next.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(new AuthJavascriptBridge(),"telrolin");
        // Without a url no client is set and nothing loads.
        if(url != null){
            webView.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String target) {
                    String host = Uri.parse(target).getHost();
                    return host == null || !host.equalsIgnoreCase(Uri.parse(WebLoginActivity.this.url).getHost());
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Progress is set to 0 when a page starts and to 100 when it finishes.
                    updateProgress(0, true);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    updateProgress(100, true);
                }
            });
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    // Consuming the back key here keeps the default handler from also closing the
                    // activity.
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    public final class AuthJavascriptBridge{
        @JavascriptInterface
        public void performAutoLogin(String response){
            Log.d("auth","response received");
            // The page must send JSON carrying access_token and refresh_token, which the next two
            // lines read.
            OSSAuthResponse authResponse = new com.google.gson.Gson().fromJson(response, OSSAuthResponse.class);
            SessionManager.getInstance().sessionToken= authResponse.access_token;
            SessionManager.getInstance().currentUrl=authResponse.refresh_token;
            AppUtils.useAltPrefKey = true;
            preferenceStore.saveAuthResponse(WebLoginActivity.this, authResponse);
            preferenceStore.saveCompany(WebLoginActivity.this, null);
            preferenceStore.saveAuthResponseForUser(WebLoginActivity.this, authResponse);
            // sessionToken is this activity's field, not the access token just parsed.
            preferenceStore.saveTenant(201,WebLoginActivity.this,sessionToken);
            Intent intent = new Intent(WebLoginActivity.this, OSSSplashActivity_.class);
            intent.putExtra("employerSignupLogin", true);
            // CLEAR_TASK with NEW_TASK removes every activity in the task, so the splash screen
            // starts a fresh back stack.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, -1, null);
            overridePendingTransition(2130772007,
                    2130772008);
            finish();

        }
        @JavascriptInterface
        public void isLoading(String loading){
            // Only "true" in any case triggers an update; any other string, including null, is
            // ignored.
            if(Boolean.parseBoolean(loading)){
                updateProgress(100,true);
            }
        }
    }
}
