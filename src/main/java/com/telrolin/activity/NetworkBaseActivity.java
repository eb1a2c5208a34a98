package com.telrolin.activity;

import android.graphics.PorterDuff;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.connections.ui.ConnectionsFragment_;

import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class NetworkBaseActivity extends BaseActivity {
   public Toolbar toolbar;
   public OSSCustomFontTextView titleView;

   public NetworkBaseActivity() {
   }

   /**
    * toolbar and titleView must be set before this is called. It colours the icon, background and
    * title, then shows ConnectionsFragment_.
    */
   public final void init() {
      this.setSupportActionBar(this.toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setDisplayShowTitleEnabled(false);
      this.toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, 2131100439), PorterDuff.Mode.SRC_IN);
      this.toolbar.setBackgroundColor(ContextCompat.getColor(this, 2131100537));
      this.titleView.setTextColor(ContextCompat.getColor(this, 2131100439));
      // Receives the resource id itself, the same one resolved for the background above.
      this.setToolbarColor(2131100537);
      this.setupActionBar();
      String title = LocaleManager.translate("Title.Network");
      this.titleView.setText(title);
      ConnectionsFragment_ fragment = new ConnectionsFragment_();
      this.showFragment(fragment);
   }

    // The steps the generated subclass runs on the main thread or in the background, under the
    // names it calls them by: each is the base screen's own step.
    public void onErrorShown() {
        refreshUi();
    }

    public void onInitialize() {
        refreshUi();
    }

    public void onLoadFinished() {
        refreshUi();
    }

    public void onMessageReceived(String a, String b) {
        showAlert(a, b);
    }

    public void onProgressChanged(int a, boolean b) {
        setLoadingProgress(a, b);
    }

    public void refreshComments() {
        refreshUi();
    }

    public void refreshPosts() {
        refreshUi();
    }

    /** Colours the toolbar and the status bar with the given colour resource. */
    public void setToolbarColor(int colorRes) {
        this.toolbar.setBackgroundColor(ContextCompat.getColor(this, colorRes));
        setThemeColor(colorRes);
        applyThemeColor();
    }

    /** The toolbar's back arrow leaves the screen. */
    public void setupActionBar() {
        this.toolbar.setNavigationOnClickListener(v -> onBackPressed());
    }

    /** The connection list recolours the bar while its search field has the focus. */
    public void setStatusText(int colorRes) {
        setToolbarColor(colorRes);
    }

    public void updateHeader(int colorRes) {
        setToolbarColor(colorRes);
    }

    /** Opens the home of the current mode (the generated subclass runs it in the background). */
    public void onShareRequested() {
        navigateToHome();
    }
}
