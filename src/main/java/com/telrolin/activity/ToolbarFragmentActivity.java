/*
 * Toolbar screen that hosts either a board thread fragment or a board list fragment and gates
 * leaving while certain fragments are shown. init picks the fragment from primaryId and
 * secondaryId, which must be set before it runs. setLoading, the LoadingCallback method, stores
 * its flag in allowsPop. Back press and the toolbar home button let an attachment or message board
 * fragment leave only while allowsPop is true.
 */
package com.telrolin.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import app.logbook.BaseAttachmentFragment;
import app.logbook2.BoardListFragment;
import app.logbook2.BoardThreadFragment;
import app.logbook2.LoadingCallback;
import app.logbook2.MessageBoardFragment;
import app.notifications.BaseFragment;

import com.obvivia.views.textviews.OSSCustomFontTextView;

public class ToolbarFragmentActivity extends BaseActivity implements LoadingCallback {
   public Toolbar toolbar;
   public OSSCustomFontTextView titleView;
   /**
    * When non-null, init opens a thread fragment with this and secondaryId as arguments; when
    * null, it opens the list.
    */
   public String primaryId;
   public String secondaryId;
   public boolean showBackButton = false;
   /**
    * Starts false, so the two gated fragment types block leaving until setLoading(true) is called.
    */
   public boolean allowsPop = false;

   public ToolbarFragmentActivity() {
   }

   public final void setTitle(String title) {
      this.titleView.setText(title);
   }

   public final void init() {
      this.setSupportActionBar(this.toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setDisplayShowTitleEnabled(false);
      // Tints the up arrow white, drawn over the icon's own colours with SRC_IN.
      this.toolbar.getNavigationIcon().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
      Bundle bundle = new Bundle();
      BaseFragment fragment;
      // Bundle keys come from string resources; secondaryId is put as it is, null included, while
      // the list fragment gets an empty bundle.
      if (this.primaryId != null) {
         bundle.putString(this.getString(2131886257), this.primaryId);
         bundle.putString(this.getString(2131886261), this.secondaryId);
         fragment = new BoardThreadFragment();
      } else {
         fragment = new BoardListFragment();
      }

      fragment.setArguments(bundle);
      this.showFragment(fragment);
   }

   @Override
   public final void setLoading(boolean loading) {
      this.allowsPop = loading;
   }

   @Override
   public final void onBackPressed() {
      // Any fragment in that container other than the two gated types, or no fragment at all, goes
      // back normally; the gated types go back only while allowsPop is true, and otherwise the
      // press is ignored.
      if (!(this.getSupportFragmentManager().findFragmentById(2131362400) instanceof BaseAttachmentFragment) && !(this.getSupportFragmentManager().findFragmentById(2131362400) instanceof MessageBoardFragment)) {
         super.onBackPressed();
      } else if (this.allowsPop) {
         super.onBackPressed();
      }

   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      int itemId = item.getItemId();
      switch(itemId) {
      // Same gate as back press, but it pops the fragment back stack when it has entries and
      // finishes otherwise; for example, with two entries it pops to one, and with zero it
      // finishes.
      case 16908332:
         if (!(this.getSupportFragmentManager().findFragmentById(2131362400) instanceof BaseAttachmentFragment) && !(this.getSupportFragmentManager().findFragmentById(2131362400) instanceof MessageBoardFragment)) {
            if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
               this.getSupportFragmentManager().popBackStack();
            } else {
               this.finish();
            }
         } else if (this.allowsPop) {
            if (this.getSupportFragmentManager().getBackStackEntryCount() > 0) {
               this.getSupportFragmentManager().popBackStack();
            } else {
               this.finish();
            }
         }

         // The item is reported handled even when the gate blocks it.
         return true;
      default:
         // Every other item goes to the superclass.
         return super.onOptionsItemSelected(item);
      }
   }
}
