/*
 * Backs a settings-style menu screen: once its views are found, each menu row opens a related
 * screen, and a few rows also clear a stored flag, switch or reopen the company, or restart the
 * session. onCreate swaps a shared static binder in and then back out, and registers the fragment.
 * onCreateView keeps the root view, which later lookups through findViewById depend on.
 * onViewCreated notifies the helper with this fragment as the finder. onViewReady binds the views,
 * wires the listeners and calls populateUi. Overrides that touch the UI are posted to the main
 * thread, and loading and network work runs in background tasks.
 */
package app.notifications;

import app.di.MultiTypeHandler;
import app.di.TypedRetrofitCallback;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telrolin.activity.BaseActivity;
import com.telrolin.activity.EmployerHost;
import com.telrolin.activity.MessageBoardActivity_;
import com.telrolin.activity.NetworkActivity_;
import com.telrolin.activity.OSSSwitchAccountActivity_;
import com.telrolin.activity.availability.activity.worker.MyAvailabilityActivity_;
import com.telrolin.activity.payroll.PayrollCompaniesActivity_;
import com.telrolin.activity.profile.OSSAccountSettingsActivity_;
import com.telrolin.activity.profile.OSSNotificationSettingsActivity_;
import com.telrolin.activity.profile.OSSOwnSkillListActivity_;
import com.telrolin.activity.profile.OSSPrivacySettingsActivity_;
import com.telrolin.calendarsync.OSSCalendarSyncActivity_;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.PreferenceStore;
import com.telrolin.manager.SessionManager;
import com.telrolin.profile.ProfileActivity_;
import com.telrolin.referandearn.ReferAndEarnActivity_;
import com.telrolin.reports.activity.OSSReportsActivity_;
import com.telrolin.shift.activity.OpportunityActivity_;
import com.telrolin.timecard.employer.activity.OSSTimecardActivity_;
import com.telrolin.timecard.worker.activity.WorkerTimecardActivity_;
import com.telrolin.timeoff.activity.worker.BaseTimeOffActivity;
import com.telrolin.timeoff.activity.worker.OSSTimeOffActivity_;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public final class DashboardFragment extends MorePageFragment implements ViewFinder, ViewReadyListener {
   /**
    * Built once for each fragment instance. During onCreate it is set as
    * MultiTypeHandler.currentBinder, and onViewCreated notifies it with this fragment.
    */
   public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);
   /**
    * Root of the fragment's layout, set in onCreateView and cleared in onDestroyView. findViewById
    * reads through it, so lookups outside that span return null.
    */
   public View rootView;

	/**
	 * Logout path, started from the logout row. It runs off the main thread, builds the
	 * unregisterDevice call with the current session key, stores it in activeCall and enqueues it.
	 * A TypedRetrofitCallback bound to this fragment with tag 6 receives the response, so the
	 * result handling lives in that callback and not here.
	 */
	public final void fetchProfile() {
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void run() {
            try {
				DashboardFragment dashboard;
               dashboard = DashboardFragment.this;
               // showProgress is overridden below to post to the main thread, so calling it here
               // from the worker thread still updates the UI on the main thread.
               dashboard.showProgress(0, true);
               // The call is kept in the inherited activeCall field, not a local, so the fragment
               // still holds the request while it is in flight.
               dashboard.activeCall = dashboard.restClient.getApi().unregisterDevice(SessionManager.getInstance().sessionKey);
               dashboard.activeCall.enqueue(new TypedRetrofitCallback(dashboard, 6));
            } catch (Throwable throwable) {
               // Any failure while building or enqueuing the call goes to the default
               // uncaught-exception handler, so it is not lost inside the background task.
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }
         }
      });
   }

   @Override
   public final void onViewReady(ViewFinder viewFinder) {
      // Every field is bound by a numeric resource id. A lookup returns null when rootView is null
      // or the id is absent, and a cast throws if an id points at a different view type.
      this.coordinatorLayout = (CoordinatorLayout)viewFinder.findViewById(2131362159);
      this.avatarIcon = (OSSUserIcon)viewFinder.findViewById(2131362919);
      this.nameText = (OSSCustomFontTextView)viewFinder.findViewById(2131362705);
      this.emailText = (OSSCustomFontTextView)viewFinder.findViewById(2131362309);
      this.phoneText = (OSSCustomFontTextView)viewFinder.findViewById(2131363298);
      this.roleText = (OSSCustomFontTextView)viewFinder.findViewById(2131362979);
      this.ratingText = (OSSCustomFontTextView)viewFinder.findViewById(2131362605);
      this.balanceText = (OSSCustomFontTextView)viewFinder.findViewById(2131362893);
      this.dateText = (OSSCustomFontTextView)viewFinder.findViewById(2131362703);
      this.statusText = (OSSCustomFontTextView)viewFinder.findViewById(2131363308);
      this.helpText = (OSSCustomFontTextView)viewFinder.findViewById(2131361852);
      this.versionText = (OSSCustomFontTextView)viewFinder.findViewById(2131362914);
      this.titleText = (OSSCustomFontTextView)viewFinder.findViewById(2131362757);
      this.subtitleText = (OSSCustomFontTextView)viewFinder.findViewById(2131362615);
      this.hoursText = (OSSCustomFontTextView)viewFinder.findViewById(2131362924);
      this.rateText = (OSSCustomFontTextView)viewFinder.findViewById(2131362724);
      this.totalText = (OSSCustomFontTextView)viewFinder.findViewById(2131361941);
      this.countText = (OSSCustomFontTextView)viewFinder.findViewById(2131362962);
      this.badgeText = (OSSCustomFontTextView)viewFinder.findViewById(2131362780);
      this.noticeText = (OSSCustomFontTextView)viewFinder.findViewById(2131363232);
      this.footerText = (OSSCustomFontTextView)viewFinder.findViewById(2131362042);
      this.headerRow = (RelativeLayout)viewFinder.findViewById(2131362139);
      this.timeOffRow = (RelativeLayout)viewFinder.findViewById(2131363292);
      this.reportsRow = (RelativeLayout)viewFinder.findViewById(2131362977);
      this.messageBoardRow = (RelativeLayout)viewFinder.findViewById(2131362604);
      this.ownSkillsRow = (RelativeLayout)viewFinder.findViewById(2131362892);
      this.workerTimecardRow = (RelativeLayout)viewFinder.findViewById(2131362704);
      this.timecardsRow = (RelativeLayout)viewFinder.findViewById(2131363307);
      this.payrollRow = (RelativeLayout)viewFinder.findViewById(2131362822);
      this.switchAccountRow = (RelativeLayout)viewFinder.findViewById(2131362620);
      this.accountSettingsRow = (RelativeLayout)viewFinder.findViewById(2131361851);
      this.privacyRow = (RelativeLayout)viewFinder.findViewById(2131362908);
      this.notificationSettingsRow = (RelativeLayout)viewFinder.findViewById(2131362756);
      this.logoutRow = (RelativeLayout)viewFinder.findViewById(2131362614);
      this.profileRow = (RelativeLayout)viewFinder.findViewById(2131362923);
      this.availabilityRow = (RelativeLayout)viewFinder.findViewById(2131361937);
      this.referAndEarnRow = (RelativeLayout)viewFinder.findViewById(2131362961);
      this.opportunityRow = (RelativeLayout)viewFinder.findViewById(2131362779);
      this.networkRow2 = (RelativeLayout)viewFinder.findViewById(2131362723);
      this.calendarSyncRow2 = (RelativeLayout)viewFinder.findViewById(2131362041);
      this.hintText = (OSSCustomFontTextView)viewFinder.findViewById(2131361848);
      this.actionButton = (Button)viewFinder.findViewById(2131362135);
      // The scroll view and the retry view are kept only as locals; the retry view just gets a
      // listener below.
      ScrollView scrollView = (ScrollView)viewFinder.findViewById(2131363053);
      View retryView = viewFinder.findViewById(2131362797);
      // Each row gets a listener only if its view was found, so a layout without a given row
      // simply skips it.
      if(this.reportsRow != null) {
         this.reportsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
				// A negative request code means no result comes back to this fragment from the
				// opened screen.
				dashboard.startActivityForResult(new Intent(dashboard.getActivity(), OSSReportsActivity_.class), -1);
               PreferenceStore store = dashboard.dataRepository;
               Context context = dashboard.getContext();
               SharedPreferences.Editor editor = store.preferences.edit();
               // After the screen is opened, a boolean preference keyed by a string resource is
               // set to false, so each tap clears it. apply() writes in the background, so the
               // click does not wait on storage.
               editor.putBoolean(context.getString(2131886331), false);
               editor.apply();
            }
         });
      }

      if(this.timecardsRow != null) {
         this.timecardsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
               int flag = OSSTimecardActivity_.DEFAULT_FLAG;
               FragmentActivity activity = dashboard.getActivity();
               // Opens the timecard screen with no extras and no result expected.
               dashboard.startActivityForResult(new Intent(activity, OSSTimecardActivity_.class), -1);
            }
         });
      }

      if(this.payrollRow != null) {
         this.payrollRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
               dashboard.startActivityForResult(new Intent(dashboard.getActivity(), PayrollCompaniesActivity_.class), -1);
            }
         });
      }

      if(this.workerTimecardRow != null) {
         this.workerTimecardRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
				dashboard.startActivityForResult(new Intent(dashboard.getActivity(), WorkerTimecardActivity_.class), -1);
            }
         });
      }

      if(this.profileRow != null) {
         this.profileRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
				// Request code 4 is not negative, so the profile screen's result is delivered back
				// to this fragment's onActivityResult under 4.
				dashboard.startActivityForResult(new Intent(dashboard.getActivity(), ProfileActivity_.class), 4);
            }
         });
      }

      if(this.networkRow2 != null) {
         this.networkRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
               // Uses the generated intent builder, started from the fragment with no result
               // expected.
               NetworkActivity_.createIntentBuilder(dashboard).startForResult(-1);
            }
         });
      }

      if(this.timeOffRow != null) {
         this.timeOffRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               Fragment fragment = DashboardFragment.this;
               // The host activity's type chooses the tab: an EmployerHost gets EMPLOYER_TIMEOFF,
               // any other host gets WORKER_TIMEOFF. Both paths open the same activity with the
               // choice in the "timeoff_fragments" extra.
               if(fragment.getActivity() instanceof EmployerHost) {
                  int tab = OSSTimeOffActivity_.DEFAULT_TAB;
                  FragmentActivity activity = fragment.getActivity();
                  Intent intent = new Intent(activity, OSSTimeOffActivity_.class);
                  intent.putExtra("timeoff_fragments", BaseTimeOffActivity.TabType.EMPLOYER_TIMEOFF);
                  fragment.startActivityForResult(intent, -1);
               } else {
                  fragment.getClass();
                  int tab = OSSTimeOffActivity_.DEFAULT_TAB;
                  FragmentActivity activity = fragment.getActivity();
                  Intent intent = new Intent(activity, OSSTimeOffActivity_.class);
                  intent.putExtra("timeoff_fragments", BaseTimeOffActivity.TabType.WORKER_TIMEOFF);
                  fragment.startActivityForResult(intent, -1);
               }
            }
         });
      }

      if(this.calendarSyncRow2 != null) {
         this.calendarSyncRow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               Fragment fragment = DashboardFragment.this;
               fragment.getClass();
               int flag = OSSCalendarSyncActivity_.DEFAULT_FLAG;
               FragmentActivity activity = fragment.getActivity();
               Intent intent = new Intent(activity, OSSCalendarSyncActivity_.class);
               // Opens calendar sync with no extras and no result expected.
               fragment.startActivityForResult(intent, -1);
            }
         });
      }

      if(this.switchAccountRow != null) {
         this.switchAccountRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
               // How the branch is chosen: with null companies nothing happens. With more than one
               // company the picker opens. Otherwise progress is shown. If AppUtils.useAltPrefKey
               // is set, the session restarts. If it is not set and there is exactly one company,
               // that company is opened. With zero companies and the flag unset, only showProgress
               // runs.
               if(SessionManager.getInstance().user.companies != null) {
                  int companyCount = SessionManager.getInstance().user.companies.length;
                  if(companyCount > 1) {
                     FragmentActivity activity = dashboard.getActivity();
                     Intent intent = new Intent(activity, OSSSwitchAccountActivity_.class);
                     // The fragment's own companies field is passed to the picker, not the session
                     // user's array whose length was checked above.
                     intent.putExtra("ossCompanies", dashboard.companies);
                     dashboard.startActivityForResult(intent, -1);
                  } else {
                     dashboard.showProgress(0, true);
                     // The flag is reset before the terms are saved and the session restarts, the
                     // same order the retry view uses. The casts that follow expect the host to be
                     // a BaseActivity and throw otherwise.
                     if(AppUtils.useAltPrefKey) {
                        AppUtils.useAltPrefKey = false;
                        dashboard.dataRepository.saveTermsAccepted(dashboard.getActivity());
                        ((BaseActivity)dashboard.getActivity()).restartSession();
                     } else if(companyCount > 0) {
                        // Menu state held in the session singleton is cleared before openCompany,
                        // so it does not carry over into the opened company. The company opened is
                        // always index 0, the only entry at this point.
                        SessionManager.getInstance().menuItems = null;
                        SessionManager.getInstance().selectedMenuItem = null;
                        SessionManager.getInstance().extraItems = null;
                        ((BaseActivity)dashboard.getActivity()).openCompany(SessionManager.getInstance().sessionToken,
                              SessionManager.getInstance().user.companies[0].id);
                     }
                  }
               }

            }
         });
      }

      if(this.messageBoardRow != null) {
         this.messageBoardRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
               // Generated intent builder, started from the fragment with no result expected.
               MessageBoardActivity_.createIntentBuilder(dashboard).startForResult(-1);
            }
         });
      }

      if(this.opportunityRow != null) {
         this.opportunityRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
		         dashboard.startActivityForResult(new Intent(dashboard.getActivity(), OpportunityActivity_.class), -1);
            }
         });
      }

      if(this.ownSkillsRow != null) {
         this.ownSkillsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
				// Request code 1 is not negative, so the skill list's result is delivered back to
				// this fragment under 1.
				dashboard.startActivityForResult(new Intent(dashboard.getActivity(), OSSOwnSkillListActivity_.class), 1);
            }
         });
      }

      if(this.accountSettingsRow != null) {
         this.accountSettingsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
               // Opens account settings with no result expected.
               dashboard.startActivityForResult(new Intent(dashboard.getActivity(), OSSAccountSettingsActivity_.class), -1);
            }
         });
      }

      if(this.notificationSettingsRow != null) {
         this.notificationSettingsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
               // Opens notification settings with no result expected.
               dashboard.startActivityForResult(new Intent(dashboard.getActivity(), OSSNotificationSettingsActivity_.class), -1);
            }
         });
      }

      if(this.referAndEarnRow != null) {
         this.referAndEarnRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
               // As with the reports row, the screen opens first, then a separate preference flag
               // is set to false.
               dashboard.startActivityForResult(new Intent(dashboard.getActivity(), ReferAndEarnActivity_.class), -1);
               PreferenceStore store = dashboard.dataRepository;
               Context context = dashboard.getContext();
               SharedPreferences.Editor editor = store.preferences.edit();
               editor.putBoolean(context.getString(2131886329), false);
               editor.apply();
            }
         });
      }

      if(this.availabilityRow != null) {
         this.availabilityRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
               // Opens the availability screen with no result expected.
               dashboard.startActivityForResult(new Intent(dashboard.getActivity(), MyAvailabilityActivity_.class), -1);
            }
         });
      }

      if(this.privacyRow != null) {
         this.privacyRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
               // Opens privacy settings with no result expected.
               dashboard.startActivityForResult(new Intent(dashboard.getActivity(), OSSPrivacySettingsActivity_.class), -1);
            }
         });
      }

      if(this.logoutRow != null) {
         this.logoutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // Logging out only starts the unregister request; what follows is up to the
               // callback that fetchProfile enqueues.
               DashboardFragment.this.fetchProfile();
            }
         });
      }

      if(retryView != null) {
         retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               // Retry repeats the single-company reset branch of the switch-account row, but
               // unconditionally. It clears useAltPrefKey, shows progress, saves terms acceptance
               // and has the BaseActivity host restart the session.
               DashboardFragment dashboard = DashboardFragment.this;
               dashboard.getClass();
               AppUtils.useAltPrefKey = false;
               dashboard.showProgress(0, true);
               dashboard.dataRepository.saveTermsAccepted(dashboard.getActivity());
               ((BaseActivity)dashboard.getActivity()).restartSession();
            }
         });
      }

      // Runs last, so populateUi sees every field bound above and every listener in place.
      this.populateUi();
   }

   @Override
   public final void showError(final CoordinatorLayout layout, final String message) {
      // Posted to the main thread so that background tasks and network callbacks can call it.
      MainThreadExecutor.execute(new Runnable() {
         @Override
         public final void run() {
            DashboardFragment.super.showError(layout, message);
         }
      });
   }

   @Nullable
   @Override
   public final <T extends View> T findViewById(@IdRes int id) {
      // Returns null before onCreateView or after onDestroyView. The return type T comes from the
      // caller's context, so callers still cast or check the result.
      return this.rootView == null?null:this.rootView.findViewById(id);
   }

   @Override
   public final void loadAttendanceSetting() {
      // Runs the superclass loading off the main thread. A failure goes to the default
      // uncaught-exception handler, as in fetchProfile.
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void run() {
            try {
               DashboardFragment.super.loadAttendanceSetting();
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void loadCompanies() {
      // Same pattern: the superclass loading runs in a background task, and any throwable is
      // passed to the default handler.
      TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
         @Override
         public final void run() {
            try {
               DashboardFragment.super.loadCompanies();
            } catch (Throwable throwable) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }

         }
      });
   }

   @Override
   public final void showProgress(final int mode, final boolean show) {
      // Posted to the main thread so fetchProfile, the click handlers and background tasks can all
      // call it from any thread.
      MainThreadExecutor.execute(new Runnable() {
         @Override
         public final void run() {
            DashboardFragment.super.showProgress(mode, show);
         }
      });
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // Swap in this fragment's binder while the superclass is created, then restore the previous one
      MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
      // The helper stays as the static binder only until super.onCreate returns, then the earlier
      // binder is put back.
      MultiTypeHandler.currentBinder = this.lifecycleHelper;
      MultiTypeHandler.registerListener(this);
      // requestCode is restored from the "fragmentIndex" key written in onSaveInstanceState. It is
      // set before super.onCreate, so superclass creation already sees the saved value.
      if(savedInstanceState != null) {
         this.requestCode = savedInstanceState.getInt("fragmentIndex");
      }

      super.onCreate(savedInstanceState);
      // Putting the previous binder back keeps the swap limited to this fragment's superclass
      // creation.
      MultiTypeHandler.currentBinder = previousBinder;
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
      // The superclass gets first chance to supply a view. The fallback layout is inflated only
      // when it returns null, with attachToRoot false because the fragment system attaches it.
      this.rootView = super.onCreateView(inflater, container, savedInstanceState);
      if(this.rootView == null) {
         this.rootView = inflater.inflate(2131558645, container, false);
      }

      return this.rootView;
   }

   @Override
   public final void onDestroyView() {
      // View references are dropped after the superclass teardown, so the views can be freed while
      // the fragment instance itself lives on.
      super.onDestroyView();
      this.rootView = null;
      this.coordinatorLayout = null;
      this.avatarIcon = null;
      this.nameText = null;
      this.emailText = null;
      this.phoneText = null;
      this.roleText = null;
      this.ratingText = null;
      this.balanceText = null;
      this.dateText = null;
      this.statusText = null;
      this.helpText = null;
      this.versionText = null;
      this.titleText = null;
      this.subtitleText = null;
      this.hoursText = null;
      this.rateText = null;
      this.totalText = null;
      this.countText = null;
      this.badgeText = null;
      this.noticeText = null;
      this.footerText = null;
      this.headerRow = null;
      this.timeOffRow = null;
      this.reportsRow = null;
      this.messageBoardRow = null;
      this.ownSkillsRow = null;
      this.workerTimecardRow = null;
      this.timecardsRow = null;
      this.payrollRow = null;
      this.switchAccountRow = null;
      this.accountSettingsRow = null;
      this.privacyRow = null;
      this.notificationSettingsRow = null;
      this.logoutRow = null;
      this.profileRow = null;
      this.availabilityRow = null;
      this.referAndEarnRow = null;
      this.opportunityRow = null;
      this.networkRow2 = null;
      this.calendarSyncRow2 = null;
      this.hintText = null;
      this.actionButton = null;
   }

   @Override
   public final void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Stored under the same key onCreate reads, so requestCode survives recreation.
      outState.putInt("fragmentIndex", this.requestCode);
   }

   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      // Runs after the superclass setup, when rootView is already set, so the helper gets a finder
      // that can resolve views.
      this.lifecycleHelper.notifyListeners(this);
   }

   @Override
   public final void updateSwitchAccountRow() {
      // Posted to the main thread because it updates a view and may be called from background
      // work.
      MainThreadExecutor.execute(new Runnable() {
         @Override
         public final void run() {
            DashboardFragment.super.updateSwitchAccountRow();
         }
      });
   }

   @Override
   public final void logout() {
      // Superclass logout is posted to the main thread, so callers on any thread reach it there.
      MainThreadExecutor.execute(new Runnable() {
         @Override
         public final void run() {
            DashboardFragment.super.logout();
         }
      });
   }
}
