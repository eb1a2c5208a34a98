/*
 * Shows a full-screen, bottom-anchored dialog whose pager has one card per site taken from the
 * arguments, and reports the tapped card to a listener. onCreateDialog sets up the window, reads
 * the site list from the arguments, and only then attaches the inner adapter and the circle
 * indicator. If there are no arguments, the pager gets no adapter and shows nothing. The adapter
 * reads the outer employers field for both its count and its content. A tap dismisses the dialog,
 * removes the fragment and then calls the listener, if one is set.
 */
package app.dialogs;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.viewpager.widget.PagerAdapter;

import employers.EmployerList.CurrentSite;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class EmployerPickerDialog extends DialogFragment {
   /**
    * Set by the caller after construction; it is a plain field and is not kept in the arguments
    * bundle.
    */
   public EmployerSelectListener listener;
   /**
    * Starts empty so getCount returns 0 until onCreateDialog replaces the whole list with the one
    * from the arguments.
    */
   public ArrayList<CurrentSite> employers = new ArrayList();

   @Override
   public final Dialog onCreateDialog(Bundle savedInstanceState) {
      this.setStyle(STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
      Dialog yourDialog = super.onCreateDialog(savedInstanceState);
      Window window = yourDialog.getWindow();
      // requestFeature has to run before setContentView below, because a window rejects feature
      // requests once it has content.
      window.requestFeature(Window.FEATURE_NO_TITLE);
      yourDialog.setContentView(2131558572);
      window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
      WindowManager.LayoutParams wlp = window.getAttributes();
      // This anchors the window to the bottom of the screen.
      wlp.gravity = Gravity.BOTTOM;
      window.setAttributes(wlp);
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      OSSCustomFontTextView title = yourDialog.findViewById(2131362129);
      title.setText(LocaleManager.translate("Scheduler.SelectEmployer.WeeklyView"));
      ViewPager viewPager = yourDialog.findViewById(2131362320);
      // Without this the pager clips pages to its padded area, and the neighbouring pages could
      // not show at the sides.
      viewPager.setClipToPadding(false);
      int pageMargin = (int)this.getResources().getDimension(2131165404);
      // side padding lets the neighbouring pages peek in
      int sidePadding = AppUtils.screenWidth / 4 - pageMargin / 2;
      viewPager.setPadding(sidePadding, 0, sidePadding, 0);
      viewPager.setPageMargin(pageMargin);
      CirclePageIndicator indicator = yourDialog.findViewById(2131362083);
      Bundle args = this.getArguments();
      if (args != null) {
         // The key is a localized string resource, so the sender must put the list under the same
         // resource string; the cast is unchecked and assumes CurrentSite elements.
         this.employers = (ArrayList)args.getSerializable(this.getString(com.telrolin.R.string.schedule));
         // The adapter is created only after employers is assigned, because getCount reads that
         // field.
         viewPager.setAdapter(new EmployerPickerDialog.EmployerPagerAdapter());
         // The indicator is bound after the adapter is set, since it takes its page count from the
         // pager's adapter.
         indicator.setViewPager(viewPager);
      }

      return yourDialog;
   }

   /**
    * Receives the site of the tapped card, at most once per tap, after the dialog has been
    * dismissed and removed.
    */
   public interface EmployerSelectListener {
      void onSelected(CurrentSite site);
   }

   /**
    * An inner, non-static class so it can read the outer dialog's employers list. Each page gets a
    * freshly inflated view and nothing is recycled.
    */
   public final class EmployerPagerAdapter extends PagerAdapter {
      @Override
      public final Object instantiateItem(ViewGroup container, int position) {
         LayoutInflater inflater = (LayoutInflater)EmployerPickerDialog.this.getActivity().getSystemService("layout_inflater");
         // Inflated with no parent, so the root's layout params are not applied; the view is
         // attached by hand with addView below.
         final View view = inflater.inflate(2131558606, null);
         final OSSCustomFontTextView titleTextView = view.findViewById(2131362705);
         final OSSCustomFontTextView subtitleTextView = view.findViewById(2131362244);
         final OSSUserIcon userIcon = view.findViewById(2131363485);
         final CurrentSite currentSite = EmployerPickerDialog.this.employers.get(position);
         userIcon.bindUser(currentSite.name, currentSite.avatarUrl);
         titleTextView.setText(currentSite.name);
         // A null employer name is shown as an empty string, so the subtitle never shows null
         // text.
         subtitleTextView.setText(currentSite.employerName != null ? currentSite.employerName : "");
         view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The order is dismiss, then an explicit remove transaction, then the listener, so
               // the callback runs with the dialog already gone.
               EmployerPickerDialog.this.dismiss();
               FragmentManager fm = EmployerPickerDialog.this.getActivity().getSupportFragmentManager();
               FragmentTransaction ft = fm.beginTransaction();
               ft.remove(EmployerPickerDialog.this);
               ft.commit();
               // listener is not restored when the dialog is recreated; the tap then only closes it.
               if (EmployerPickerDialog.this.listener != null) {
                  EmployerPickerDialog.this.listener.onSelected(currentSite);
               }
            }
         });
         container.addView(view);
         return view;
      }

      @Override
      public final void destroyItem(ViewGroup container, int position, Object object) {
         // Removes exactly the view that instantiateItem returned for this position.
         container.removeView((View)object);
      }

      @Override
      public final boolean isViewFromObject(View view, Object object) {
         // This works because instantiateItem returns the page view itself as the key object.
         return view == object;
      }

      @Override
      public final int getCount() {
         // Reads the field on every call, so the count follows whatever list the field currently
         // holds.
         return EmployerPickerDialog.this.employers.size();
      }
   }
}
