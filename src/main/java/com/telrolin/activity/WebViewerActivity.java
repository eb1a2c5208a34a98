/*
 * Shows a web page from the url extra in a WebView under a toolbar titled with the translated
 * titleKey extra. init starts loading only when a url was given and shows progress at 0. The
 * WebViewerClient sets progress to 100 when the page finishes, and because it never hands links
 * off, they load inside the same WebView. The toolbar's home button acts as back.
 */
package com.telrolin.activity;

import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.R;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_webviewer)
public class WebViewerActivity extends BaseActivity {

    @ViewById(R.id.toolbarWebViewer)
    public Toolbar toolbar;

    @ViewById(R.id.textViewWebViewerTitle)
    public OSSCustomFontTextView titleText;

    @ViewById(R.id.webViewer)
    public WebView webView;

    @Extra
    public String url;

    @Extra
    public String titleKey;

    @AfterViews
    public void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        titleText.setText(LocaleManager.translate(titleKey));

        // JavaScript is switched on so that pages relying on scripts render.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.setWebViewClient(new WebViewerClient());

        // With no url the WebView stays blank and no progress is shown.
        if (url != null) {
            webView.loadUrl(url);
            AppUtils.logInfo("started");
            setLoadingProgress(0, true);
        }
    }

    public final class WebViewerClient extends WebViewClient {

        /**
         * Returning false lets the WebView load the link itself instead of handing it to another
         * app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //result either true or false, depending if you are overriding or not
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            AppUtils.logInfo("finished");
            // Called for each finished page, including links followed inside the view.
            setLoadingProgress(100, true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, not only home, so the click counts as handled.
        return true;
    }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void clearData() {
        refreshUi();
    }

    public void onPauseData() {
        refreshUi();
    }

    public void onRetry() {
        refreshUi();
    }
}
