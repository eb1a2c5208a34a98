package com.telrolin.activity;

import android.net.Uri;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class DocumentViewerActivity extends BaseActivity {
   public Toolbar toolbar;
   public OSSCustomFontTextView titleView;
   public WebView webView;
   public String documentUrl;

   public DocumentViewerActivity() {
   }

   public final void init() {
      this.setSupportActionBar(this.toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setDisplayShowTitleEnabled(false);
      String title = LocaleManager.translate("Profile.CV");
      this.titleView.setText(title);
      this.webView.getSettings().setJavaScriptEnabled(true);
      this.webView.setWebViewClient(new DocumentViewerActivity.DocumentWebViewClient());
      // With a null documentUrl the WebView stays empty and no state update is sent.
      if (this.documentUrl != null) {
         // The URL is percent-encoded so its own characters don't split the outer query. For
         // example, "a b?x=1" becomes "a%20b%3Fx%3D1".
         this.webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(this.documentUrl));
         AppUtils.logInfo("started");
         // Reports 0 here and 100 from onPageFinished.
         this.updateState(0, true);
      }

   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      // Every item returns true, so unhandled items never reach the superclass.
      int itemId = item.getItemId();
      switch(itemId) {
      case 16908332:
         this.onBackPressed();
         return true;
      default:
         return true;
      }
   }

   public final class DocumentWebViewClient extends WebViewClient {
      public DocumentWebViewClient() {
      }

      @Override
      public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
         // Returning false lets this WebView load every navigation itself.
         return false;
      }

      @Override
      public final void onPageFinished(final WebView view, final String url) {
         AppUtils.logInfo("finished");
         DocumentViewerActivity.this.updateState(100, true);
      }
   }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void onRetry() {
        refreshUi();
    }

    /** Opens the home of the current mode (the generated subclass runs it in the background). */
    public void openSettings() {
        navigateToHome();
    }
}
