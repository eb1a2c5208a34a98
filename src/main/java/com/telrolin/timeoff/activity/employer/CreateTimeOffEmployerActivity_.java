/*
 * Screen where an employer creates a time-off entry for a chosen worker, built on
 * TimeOffEditActivity. Most base callbacks are overridden so that the base implementation runs
 * inside a TaskRunner BackgroundTask or a MainThreadExecutor post instead of directly, and errors
 * from those tasks go to the default uncaught-exception handler. Views are bound in this order:
 * onCreate makes viewFinder the current MultiTypeHandler binder and registers the activity, then
 * setContentView notifies viewFinder, which calls onViewReady. onViewReady looks up the views,
 * wires the worker, save, start and end controls, and fills in a default period. Saving runs
 * submitTimeOff, which defers createTimeOff and its API conflict check. A finish request is posted
 * as an ActivityAction that comes back through runActivityAction.
 */
package com.telrolin.timeoff.activity.employer;

import com.telrolin.R;

import util.DateUtils2;

import app.annotations.Produce;
import androidx.core.content.ContextCompat;
import app.camera.util.FragmentTransactions;
import app.datepicker.DatePickerDialogFragment;
import app.datetime.DateTimePickerFragment;
import app.di.MultiTargetCallback;
import app.di.MultiTypeHandler;
import app.timeoff.AllDayToggleListener;
import app.timeoff.EndDateListener;
import app.timeoff.EndTimeListener;
import app.timeoff.StartDateListener;
import app.timeoff.StartTimeListener;
import app.timeoff.TimeOffEditActivity;

import actions.ActivityAction;

import dialogs.ActivityNavigator;

import threading.MainThreadExecutor;
import threading.TaskRunner;
import threading.TaskRunner.BackgroundTask;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.Date;

public final class CreateTimeOffEmployerActivity_ extends TimeOffEditActivity implements ViewFinder, ViewReadyListener, ActivityAction.Target {
   public static final int DEFAULT_FLAG = 0;
   /**
    * Shared binding handler: onCreate makes it the current binder and every setContentView
    * overload notifies it, which is what leads to onViewReady.
    */
   public final MultiTypeHandler viewFinder = new MultiTypeHandler(13);

   @Override
   public final void runBackOnUiThread() {
      // Wrapped overrides below follow one pattern: the base method runs inside a BackgroundTask,
      // and any Throwable is passed to the default uncaught-exception handler so it is not lost
      // inside the task.
      TaskRunner.execute(new BackgroundTask(0L, "", "") {
         @Override
         public void execute() {
            try {
               CreateTimeOffEmployerActivity_.super.runBackOnUiThread();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void showLoadingError() {
      TaskRunner.execute(new BackgroundTask(0L, "", "") {
         @Override
         public void execute() {
            try {
               CreateTimeOffEmployerActivity_.super.showLoadingError();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void onAuthResponse(final OSSAuthResponse authResponse) {
      TaskRunner.execute(new BackgroundTask(0L, "", "") {
         @Override
         public void execute() {
            try {
               CreateTimeOffEmployerActivity_.super.onAuthResponse(authResponse);
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void onUserAuthenticated(OSSAuthResponse authResponse, OSSUser user) {
      // UserAuthRunnable is given this activity, the user and the response; the base handler
      // itself is reached through callSuperE.
      MainThreadExecutor.post(new UserAuthRunnable(this, user, authResponse));
   }

   @Override
   public final void onErrorMessage(final String title, final String message) {
      TaskRunner.execute(new BackgroundTask(0L, "", "") {
         @Override
         public void execute() {
            try {
               CreateTimeOffEmployerActivity_.super.onErrorMessage(title, message);
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void onDataLoaded() {
      TaskRunner.execute(new BackgroundTask(0L, "", "") {
         @Override
         public void execute() {
            try {
               CreateTimeOffEmployerActivity_.super.onDataLoaded();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void setProgress(int progress, boolean visible) {
      // Unlike most overrides here, this goes through MainThreadExecutor rather than TaskRunner.
      MainThreadExecutor.post(() -> {
         CreateTimeOffEmployerActivity_.super.setProgress(progress, visible);
      });
   }

   @Override
   public final void onSessionClosed() {
      TaskRunner.execute(new BackgroundTask(0L, "", "") {
         @Override
         public void execute() {
            try {
               CreateTimeOffEmployerActivity_.super.onSessionClosed();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void onRefresh() {
      TaskRunner.execute(new BackgroundTask(0L, "", "") {
         @Override
         public void execute() {
            try {
               CreateTimeOffEmployerActivity_.super.onRefresh();
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void openSelectWorker() {
      TaskRunner.execute(new BackgroundTask(0L, "", "") {
         @Override
         public void execute() {
            try {
               CreateTimeOffEmployerActivity_ activity = CreateTimeOffEmployerActivity_.this;
               ActivityNavigator.open(activity, 0);
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   @Override
   public final void showSnackbar(CoordinatorLayout layout, String message) {
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            CoordinatorLayout layoutCopy = layout;
            String messageCopy = message;
            CreateTimeOffEmployerActivity_.super.showSnackbar(layoutCopy, messageCopy);
         }
      });
   }

   @Override
   @Produce
   public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
      MainThreadExecutor.post(() -> {
         CreateTimeOffEmployerActivity_.super.getPushNotificationMessage(message);
      });
   }

   @Override
   @Produce
   public void handleInvalidAccessToken(final ApiError apiError) {
      MainThreadExecutor.post(() -> {
         CreateTimeOffEmployerActivity_.super.handleInvalidAccessToken(apiError);
      });
   }

   @Override
   public final void onViewReady(ViewFinder finder) {
      // finder is this activity, since every setContentView overload passes this to
      // notifyListeners.
      this.toolbar = (Toolbar)finder.findViewById2(R.id.toolbar);
      this.titleText = (OSSCustomFontTextView)finder.findViewById2(R.id.title_txt);
      this.rootLayout = (CoordinatorLayout)finder.findViewById2(R.id.root_layout);
      this.reasonText = (OSSCustomFontTextView)finder.findViewById2(R.id.reason_txt);
      this.workerText = (OSSCustomFontTextView)finder.findViewById2(R.id.worker_txt);
      this.notesText = (OSSCustomFontTextView)finder.findViewById2(R.id.notes_txt);
      this.typeText = (OSSCustomFontTextView)finder.findViewById2(R.id.type_txt);
      this.durationText = (OSSCustomFontTextView)finder.findViewById2(R.id.duration_txt);
      this.startDateText = (OSSCustomFontTextView)finder.findViewById2(R.id.start_date_txt);
      this.startTimeText = (OSSCustomFontTextView)finder.findViewById2(R.id.start_time_txt);
      this.noteText = (OSSCustomFontTextView)finder.findViewById2(R.id.note_txt);
      this.endDateText = (OSSCustomFontTextView)finder.findViewById2(R.id.end_date_txt);
      this.endTimeText = (OSSCustomFontTextView)finder.findViewById2(R.id.end_time_txt);
      ImageView navigationIcon = (ImageView)finder.findViewById2(R.id.close_icon);
      this.optionsLayout = (LinearLayout)finder.findViewById2(R.id.change_worker_layout);
      EditText reasonInput = (EditText)finder.findViewById2(R.id.reason_edt);
      this.allDayToggle = (ToggleButton)finder.findViewById2(R.id.all_day_toggle);
      this.saveButton = (Button)finder.findViewById2(R.id.create_button);
      View startLayout = finder.findViewById2(R.id.start_layout);
      View endLayout = finder.findViewById2(R.id.end_layout);
      // The click listeners are attached only when their views exist, but the setup from the
      // toolbar onward uses toolbar, titleText, the text views, saveButton and allDayToggle
      // without checks, so the layout must contain them.
      if (this.optionsLayout != null) {
         this.optionsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               ComponentActivity activity = CreateTimeOffEmployerActivity_.this;
               // Request code 100 identifies the result of the worker picker.
               activity.startActivityForResult(new Intent(activity, SelectWorkerActivity_.class), 100, (Bundle)null);
            }
         });
      }

      if (this.saveButton != null) {
         this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               CreateTimeOffEmployerActivity_.this.submitTimeOff();
            }
         });
      }

      if (startLayout != null) {
         startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               CreateTimeOffEmployerActivity_ activity = CreateTimeOffEmployerActivity_.this;
               // In all-day mode a date-only picker edits the start, reading startDateTime as
               // yyyy-MM-dd; otherwise a date-time picker reads the full yyyy-MM-dd HH:mm:ss
               // value.
               if (activity.allDayToggle.isChecked()) {
                  String defaultValue = activity.startDateTime;
                  Date currentDate;
                  // A null or empty start falls back to today.
                  if (defaultValue != null && !defaultValue.isEmpty()) {
                     currentDate = DateUtils2.parseDate(activity.startDateTime, "yyyy-MM-dd");
                  } else {
                     currentDate = new Date();
                  }

                  DatePickerDialogFragment dialog = DatePickerDialogFragment.newInstance(currentDate, null);
                  FragmentManager fragmentManager = activity.getSupportFragmentManager();
                  FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                  // Any fragment tagged DATE_TIME_OPTION_DIALOG is removed in the same transaction
                  // that shows the new dialog.
                  Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                  if (previous != null) {
                     transaction.remove(previous);
                  }

                  // The dialog goes on the back stack, so Back dismisses it by popping this
                  // transaction.
                  transaction.addToBackStack(null);
                  // The listener is set before show so it is in place when the user picks; it is
                  // given the activity.
                  dialog.listener = new StartDateListener(activity);
                  dialog.show(transaction, "DATE_OPTION_DIALOG");
               } else {
                  DateUtils2.defaultStart(new Date());
                  // In this branch, only a null startDateTime falls back to
                  // DateUtils2.defaultStart of now; an empty string is parsed as it is.
                  Date initialDate = activity.startDateTime != null ? DateUtils2.parseDate(activity.startDateTime, "yyyy-MM-dd HH:mm:ss") : DateUtils2.defaultStart(new Date());
                  // The Save and Cancel button labels come from LocaleManager, and the picker
                  // starts at initialDate.
                  DateTimePickerFragment datePicker = DateTimePickerFragment.newInstance(LocaleManager.translate("Common.Save"), LocaleManager.translate("Common.Cancel"), initialDate, null, null, 15);
                  FragmentManager fragmentManager = activity.getSupportFragmentManager();
                  FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                  Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                  if (previous != null) {
                     transaction.remove(previous);
                  }

                  transaction.addToBackStack(null);
                  datePicker.listener = new StartTimeListener(activity);
                  datePicker.show(transaction, "DATE_TIME_OPTION_DIALOG");
               }

            }
         });
      }

      if (endLayout != null) {
         endLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
               CreateTimeOffEmployerActivity_ activity = CreateTimeOffEmployerActivity_.this;
               Date initialDate;
               // The end picker mirrors the start picker, using endDateTime and EndDateListener or
               // EndTimeListener.
               if (activity.allDayToggle.isChecked()) {
                  String value = activity.endDateTime;
                  Date currentDate;
                  if (value != null && !value.isEmpty()) {
                     currentDate = DateUtils2.parseDate(activity.endDateTime, "yyyy-MM-dd");
                  } else {
                     currentDate = new Date();
                  }

                  DatePickerDialogFragment dialog = DatePickerDialogFragment.newInstance(currentDate, null);
                  FragmentManager fragmentManager = activity.getSupportFragmentManager();
                  FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                  Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                  if (previous != null) {
                     transaction.remove(previous);
                  }

                  transaction.addToBackStack(null);
                  dialog.listener = new EndDateListener(activity);
                  dialog.show(transaction, "DATE_OPTION_DIALOG");
               } else {
                  String value = activity.endDateTime;
                  // With no end yet, the picker starts at DateUtils2.defaultEnd of now.
                  if (value != null) {
                     initialDate = DateUtils2.parseDate(activity.endDateTime, "yyyy-MM-dd HH:mm:ss");
                  } else {
                     Date now = new Date();
                     initialDate = DateUtils2.defaultEnd(now);
                  }

                  DateTimePickerFragment picker = DateTimePickerFragment.newInstance(LocaleManager.translate("Common.Save"), LocaleManager.translate("Common.Cancel"), initialDate, null, null, 15);
                  FragmentManager fragmentManager = activity.getSupportFragmentManager();
                  FragmentTransaction transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                  Fragment previous = activity.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                  if (previous != null) {
                     transaction.remove(previous);
                  }

                  transaction.addToBackStack(null);
                  picker.listener = new EndTimeListener(activity);
                  picker.show(transaction, "DATE_TIME_OPTION_DIALOG");
               }

            }
         });
      }

      // The action bar is set from the toolbar before its navigation icon is read, because
      // enabling home-as-up is what gives the toolbar an icon to tint.
      this.setSupportActionBar(this.toolbar);
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      this.getSupportActionBar().setDisplayShowTitleEnabled(false);
      Drawable navig = this.toolbar.getNavigationIcon();
      // SRC_IN keeps the icon's shape and replaces its pixels with the filter color.
      navig.setColorFilter(ContextCompat.getColor(this, 2131100439), PorterDuff.Mode.SRC_IN);
      this.toolbar.setBackgroundColor(ContextCompat.getColor(this, 2131100537));
      this.titleText.setTextColor(ContextCompat.getColor(this, 2131100439));
      this.applyColor(2131100537);
      this.applyTheme();
      this.titleText.setText(LocaleManager.translate("M.TimeOff.Create.Title"));
      this.saveButton.setEnabled(false);
      this.reasonText.setText(LocaleManager.translate("Common.For"));
      this.workerText.setText(LocaleManager.translate("M.TimeOff.Create.SelectEmployee"));
      this.notesText.setText(LocaleManager.translate("Common.Period"));
      this.typeText.setText(LocaleManager.translate("Common.AllDay"));
      this.durationText.setText(LocaleManager.translate("Common.Start"));
      this.noteText.setText(LocaleManager.translate("Common.Ends"));
      this.saveButton.setText(LocaleManager.translate("Common.Done"));
      // default period: the whole of tomorrow
      String currentDate = DateUtils2.formatNow("yyyy-MM-dd HH:mm:ss");
      // Adding one day with format yyyy-MM-dd drops the time, and midnight is appended to give the
      // start of tomorrow.
      currentDate = DateUtils2.addDays(currentDate, 1, "yyyy-MM-dd") + " 00:00:00";
      this.startDateTime = currentDate;
      // Both display fields hold that midnight, while timeOff.end_at, sent to the API, is the
      // following midnight.
      this.endDateTime = currentDate;
      this.timeOff.start_at = currentDate;
      this.timeOff.end_at = DateUtils2.addDays(currentDate, 1, "yyyy-MM-dd HH:mm:ss");
      this.startDateText.setText(DateUtils2.reformat(currentDate, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM, yyyy"));
      this.endDateText.setText(DateUtils2.reformat(currentDate, "yyyy-MM-dd HH:mm:ss", "EEE, dd MMM, yyyy"));
      // The toggle is checked before its listener is attached, so setting the initial state does
      // not trigger AllDayToggleListener.
      this.allDayToggle.setChecked(true);
      this.allDayToggle.setOnCheckedChangeListener(new AllDayToggleListener(this));
   }

   /**
    * Entry point for the save button: createTimeOff runs in a BackgroundTask, and any Throwable
    * goes to the default uncaught-exception handler.
    */
   public final void submitTimeOff() {
      TaskRunner.execute(new BackgroundTask(0L, "", "") {
         @Override
         public void execute() {
            try {
               CreateTimeOffEmployerActivity_.createTimeOff(CreateTimeOffEmployerActivity_.this);
            } catch (Throwable e) {
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }

         }
      });
   }

   /** Step 2 of ActivityAction: the base's onFinishRequested. */
   @Override
   public void runActivityAction(int type) {
      // This calls the base onFinishRequested rather than this class's override, which would post
      // another ActivityAction each time.
      super.onFinishRequested();
   }

   /**
    * Static route to the base onUserAuthenticated, which only the private helper below can call
    * through super; it puts the arguments back in (response, user) order.
    */
   public static void callSuperE(CreateTimeOffEmployerActivity_ activity, OSSUser user, OSSAuthResponse response) {
      activity.superOnUserAuthenticated(response, user);
   }

   private void superOnUserAuthenticated(OSSAuthResponse response, OSSUser user) {
      super.onUserAuthenticated(response, user);
   }

   public static void createTimeOff(CreateTimeOffEmployerActivity_ activity) {
      // Progress is shown before the request is made; timeOff.worker must already be set, or the
      // null dereference ends this task and its error goes to the uncaught-exception handler.
      activity.setProgress(0, true);

      // The conflict check uses the worker id and the start_at and end_at timestamps, and the call
      // is kept on the activity.
      activity.call = activity.apiClient.get().checkTimeOffConflicts(activity.timeOff.worker.id, activity.timeOff.start_at, activity.timeOff.end_at);

      // The response is delivered through a MultiTargetCallback that targets this activity.
      activity.call.enqueue(new MultiTargetCallback(activity, 2));
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // route view registrations made during creation to this activity's handler
      MultiTypeHandler previousHandler = MultiTypeHandler.currentBinder;
      // The previous binder is saved and put back after super.onCreate, so only registrations made
      // during base creation go to this activity's handler.
      MultiTypeHandler.currentBinder = this.viewFinder;
      MultiTypeHandler.registerListener(this);
      super.onCreate(savedInstanceState);
      MultiTypeHandler.currentBinder = previousHandler;
      // The layout is set after the binder is restored; the setContentView override still notifies
      // viewFinder directly, which triggers onViewReady.
      this.setContentView(R.layout.activity_create_time_off_employer);
   }

   @Override
   public final void setContentView(int layout) {
      super.setContentView(layout);
      // Each setContentView overload notifies listeners after inflation, so the views are bound
      // however the content is set.
      this.viewFinder.notifyListeners(this);
   }

   @Override
   public final void onFinishRequested() {
      // The finish request is posted as an ActivityAction targeting this activity; its
      // runActivityAction completes it.
      MainThreadExecutor.post(new ActivityAction(this, 2));
   }

   @Override
   public final void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.viewFinder.notifyListeners(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.viewFinder.notifyListeners(this);
   }
}
