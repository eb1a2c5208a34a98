/*
 * Settings screen that binds its toolbar and title, shows a notification settings fragment and
 * styles the window. onCreate makes its own MultiTypeHandler the current binder only while the
 * superclass creates, then restores the previous one and sets the layout. Each setContentView
 * overload notifies the handler's listeners with this activity as the view source, and onViewReady
 * does the binding and styling once it is given that source.
 */
package com.telrolin.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import app.notifications.NotificationSettingsFragment;
import settings.BaseSettingsActivity;

import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class SettingsActivity_ extends BaseSettingsActivity implements ViewFinder, ViewReadyListener {
   /**
    * Per-activity handler that onCreate installs as MultiTypeHandler.currentBinder only for the
    * span of super.onCreate.
    */
   public final MultiTypeHandler injector = new MultiTypeHandler(13);

   public SettingsActivity_() {
   }

   @Override
   public final void onViewReady(final ViewFinder source) {
      // Both views are looked up through the given source; the casts throw ClassCastException if
      // those ids hold other view types.
      this.toolbar = (Toolbar)source.findViewById2(2131363338);
      this.titleView = (OSSCustomFontTextView)source.findViewById2(2131363318);
      // The bar's own title is hidden; the translated text goes into titleView instead.
      this.setSupportActionBar(this.toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setDisplayShowTitleEnabled(false);
      String title = LocaleManager.translate("Title.Settings");
      this.titleView.setText(title);
      // Uses the platform fragment manager, not the support one, and replace swaps out whatever
      // already occupies that container.
      this.getFragmentManager().beginTransaction().replace(2131362156, new NotificationSettingsFragment(0)).commit();
      Window window = this.getWindow();
      Drawable gradient = ContextCompat.getDrawable(this, 2131231256);
      // The flag lets the window draw its own system bar backgrounds, which setStatusBarColor
      // needs in order to take effect.
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(this.getResources().getColor(2131100519));
      window.setBackgroundDrawable(gradient);
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Saves the previous current binder, swaps in this activity's handler around super.onCreate,
      // and restores the saved one afterwards so the swap lasts only for that call.
      MultiTypeHandler injector = MultiTypeHandler.currentBinder;
      MultiTypeHandler.currentBinder = this.injector;
      MultiTypeHandler.registerListener(this);
      super.onCreate(savedInstanceState);
      MultiTypeHandler.currentBinder = injector;
      // The layout is set after the binder is restored; the overrides below still notify this
      // activity's own handler.
      this.setContentView(2131558479);
   }

   @Override
   public final void setContentView(int layoutResID) {
      super.setContentView(layoutResID);
      // Listeners are notified only after the superclass has set the view, so id lookups can find
      // the new layout's views.
      this.injector.notifyListeners(this);
   }

   @Override
   public final void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.injector.notifyListeners(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.injector.notifyListeners(this);
   }
}
