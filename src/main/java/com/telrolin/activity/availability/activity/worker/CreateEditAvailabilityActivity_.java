/*
 * Runs the create-or-edit screen for one availability entry, with create mode when no
 * "availability" extra was passed and edit mode when one was. onCreate reads that extra, installs
 * typeHandler as the current MultiTypeHandler binder while the superclass initialises, then sets
 * the layout; each setContentView overload notifies the handler's listeners so onViewReady can
 * bind views against the inflated layout. onViewReady wires the form rows to dialogs and to
 * sub-activities started for request codes 100, 200 and 300, and fills the form either with
 * defaults or from the saved availability. Most superclass callbacks are overridden only to re-run
 * them through TaskRunner or MainThreadExecutor. The inherited fields availability,
 * availabilityType, selectedCompanies, selectedTemplates, startDate, endDate and tempNames are the
 * state shared between the click handlers and the form filling.
 */
package com.telrolin.activity.availability.activity.worker;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import actions.ActivityAction;
import app.annotations.Produce;
import androidx.core.content.ContextCompat;
import app.datepicker.DatePickerDialogFragment;
import app.availability.dialog.AvailabilityConfirmDialog;
import app.availability.dialog.SelectAvailabilityDialog;
import app.availability.dialog.SelectEmployerDialog;
import app.dialogs.ListPickerDialog;
import threading.TaskRunner;
import threading.MainThreadExecutor;
import util.DateUtils2;
import app.di.MultiTypeHandler;
import app.listeners.BackgroundTaskRunnable;
import dialogs.ActivityNavigator;
import app.availability.AvailabilityHelper;
import app.camera.util.Dispatcher;
import app.camera.util.FragmentTransactions;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import com.google.android.material.snackbar.Snackbar;
import com.telrolin.R;
import com.telrolin.activity.AddNoteActivity_;
import com.telrolin.activity.availability.activity.DayTimeSelectionActivity_;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Availability;
import com.telrolin.rest.model.availability.Template;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Final subclass of AvailabilityEditActivity that adds view binding and thread dispatch around the
 * inherited form logic; it also acts as its own ViewFinder and ViewReadyListener.
 */
public final class CreateEditAvailabilityActivity_ extends AvailabilityEditActivity
implements ViewFinder, ViewReadyListener{
   public static final int DEFAULT_CODE = 0;
   /**
    * Handler owned by this activity. It is made the global MultiTypeHandler.currentBinder only
    * during super.onCreate, and it is notified after every setContentView call.
    */
   public final MultiTypeHandler typeHandler = new MultiTypeHandler(13);

   // Entry points for the runnables that are posted to the main thread.
   public static void invokeSuperOnUserLoggedIn(CreateEditAvailabilityActivity_ activity, OSSUser user, OSSAuthResponse response) {
      callSuperOnUserLoggedIn(activity, user, response);
   }

   /**
    * The parameter order is swapped here: callers pass (activity, user, response), but
    * superOnUserLoggedIn receives (response, user) to match the superclass signature.
    */
   public static void callSuperOnUserLoggedIn(CreateEditAvailabilityActivity_ activity, OSSUser user, OSSAuthResponse response) {
      activity.superOnUserLoggedIn(response, user);
   }

   /**
    * Static bridges like this let posted runnables reach the superclass implementation through the
    * private super* methods. Calling activity.onReady() from a runnable would dispatch to the
    * override in this class and post the work again.
    */
   public static void callSuperOnReady(CreateEditAvailabilityActivity_ activity) {
      activity.superOnReady();
   }

   /**
    * The layout comes before the activity in this pair of helpers, while superShowErrorSnackbar
    * takes (layout, text); the activity argument only selects the target instance.
    */
   public static void invokeSuperShowErrorSnackbar(CoordinatorLayout layout, CreateEditAvailabilityActivity_ activity, String text) {
      callSuperShowErrorSnackbar(layout, activity, text);
   }

   public static void callSuperShowErrorSnackbar(CoordinatorLayout layout, CreateEditAvailabilityActivity_ activity, String text) {
      activity.superShowErrorSnackbar(layout, text);
   }

   @Override
   public final void refreshData() {
      // The TaskRunner-wrapped overrides below repeat this shape. The superclass method runs
      // inside execute(), and any Throwable goes to the default uncaught exception handler with
      // the current thread instead of escaping from the task.
      TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
         @Override
         public final void execute() {
            try {
               CreateEditAvailabilityActivity_.super.refreshData();
            }catch(Throwable e){
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public final void onSyncComplete() {
      TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
         @Override
         public final void execute() {
            try {
               CreateEditAvailabilityActivity_.super.onSyncComplete();
            }catch(Throwable e){
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public final void onLoginSuccess(final OSSAuthResponse response) {
      TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
         @Override
         public final void execute() {
            try {
               CreateEditAvailabilityActivity_.super.onLoginSuccess(response);
            }catch(Throwable e){
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public final void onUserLoggedIn(final OSSAuthResponse response, OSSUser user) {
      // The user and response are captured in a CreateEditAvailabilityRunnable and posted to
      // MainThreadExecutor, not handed to TaskRunner like most other callbacks.
      MainThreadExecutor.post(new CreateEditAvailabilityRunnable(CreateEditAvailabilityActivity_.this, user, response));
   }

   @Override
   public final void showMessageDialog(final String title, final String body) {
      TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
         @Override
         public final void execute() {
            try {
               CreateEditAvailabilityActivity_.super.showMessageDialog(title, body);
            }catch(Throwable e){
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public final void onRefreshFinished() {
      TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
         @Override
         public final void execute() {
            try {
               CreateEditAvailabilityActivity_.super.onRefreshFinished();
            }catch(Throwable e){
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public final void onSelectionChanged(final int position, final boolean checked) {
      // Overrides posted to MainThreadExecutor with an inline Runnable, such as this one and the
      // snackbar methods, have no try/catch, so an exception from the superclass call is not sent
      // to the uncaught handler here.
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            CreateEditAvailabilityActivity_.super.onSelectionChanged(position, checked);
         }
      });
   }

   @Override
   public final void hideProgress() {
      TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
         @Override
         public final void execute() {
            try {
               CreateEditAvailabilityActivity_.super.hideProgress();
            }catch(Throwable e){
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public final void showProgress() {
      TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
         @Override
         public final void execute() {
            try {
               CreateEditAvailabilityActivity_.super.showProgress();
            }catch(Throwable e){
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public final void showHelp() {
      TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
         @Override
         public final void execute() {
            try {
               // showHelp does not call the superclass. It opens ActivityNavigator for this
               // activity with 0 inside the same guarded TaskRunner task.
               ActivityNavigator.open(CreateEditAvailabilityActivity_.this, 0);
            }catch(Throwable e){
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public final void showErrorSnackbar(final CoordinatorLayout rootLayout, final String text) {
      // The text and layout are captured by a BackgroundTaskRunnable posted to MainThreadExecutor,
      // instead of calling the superclass inline as showSnackbar does.
      MainThreadExecutor.post(new BackgroundTaskRunnable(CreateEditAvailabilityActivity_.this, text, rootLayout, 4));
   }

   @Override
   public final void showSnackbar(final CoordinatorLayout layout, final String text) {
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            CreateEditAvailabilityActivity_.super.showSnackbar(layout, text);
         }
      });
   }

   @Override
   public final void showSnackbarWithAction(final CoordinatorLayout layout, final String text, final Snackbar.Callback action) {
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            CreateEditAvailabilityActivity_.super.showSnackbarWithAction(layout, text, action);
         }
      });
   }

   @Override
   public final void createAvailability(final com.google.gson.JsonObject payload) {
      TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
         @Override
         public final void execute() {
            try {
               CreateEditAvailabilityActivity_.super.createAvailability(payload);
            }catch(Throwable e){
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public final void deleteAvailability(final String aid, final String errorCode) {
      TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
         @Override
         public final void execute() {
            try {
               CreateEditAvailabilityActivity_.super.deleteAvailability(aid, errorCode);
            }catch(Throwable e){
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public final void updateAvailability(final com.google.gson.JsonObject payload) {
      TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
         @Override
         public final void execute() {
            try {
               CreateEditAvailabilityActivity_.super.updateAvailability(payload);
            }catch(Throwable e){
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   public final void deleteAvailabilityChanges(final String availId) {
      TaskRunner.submit(new TaskRunner.Task(0L, "", "") {
         @Override
         public final void execute() {
            try {
               CreateEditAvailabilityActivity_.super.deleteAvailabilityChanges(availId);
            }catch(Throwable e){
               Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
            }
         }
      });
   }

   @Override
   @Produce
   public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            CreateEditAvailabilityActivity_.super.getPushNotificationMessage(message);
         }
      });
   }

   @Override
   @Produce
   public void handleInvalidAccessToken(final ApiError error) {
      MainThreadExecutor.post(new Runnable() {
         @Override
         public final void run() {
            CreateEditAvailabilityActivity_.super.handleInvalidAccessToken(error);
         }
      });
   }

   @Override
   public final void onViewReady(ViewFinder viewFinder) {
      // Every view is looked up through the ViewFinder passed in, so these fields are filled only
      // after the layout has been set and the handler has notified this listener.
      toolbar = (Toolbar)viewFinder.findViewById2(R.id.toolbar);
      titleText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.toolbar_title);
      rootLayout = (CoordinatorLayout)viewFinder.findViewById2(R.id.coordinator_layout);
      startDateText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.start_text);
      availabilityTypeText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.avail_name_text);
      endDateText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.end_reason_text);
      employersText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.employer_text);
      repeatText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.repeat_text);
      daysTimesText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.day_time_text);
      noteText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.note_text);
      employersLabelText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.employer_label_text);
      daysLabelText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.date_label_text);
      timeLabelText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.time_label_text);
      repeatLabelText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.repeat_label_text);
      startEndLabelText = (OSSCustomFontTextView)viewFinder.findViewById2(R.id.start_end_label_text);
      statusColorView = viewFinder.findViewById2(R.id.avail_status_color_view);
      submitButton = (Button)viewFinder.findViewById2(R.id.btn_submit);
      // These row containers are kept only as locals for attaching click listeners. Any of them
      // may be absent from the layout, which is why each is null-checked before use.
      View availabilityTypeLayout = viewFinder.findViewById2(R.id.avail_name_layout);
      View employerLayout = viewFinder.findViewById2(R.id.employer_layout);
      View dayTimeLayout = viewFinder.findViewById2(R.id.day_time_layout);
      View repeatLayout = viewFinder.findViewById2(R.id.repeat_layout);
      View startDateLayout = viewFinder.findViewById2(R.id.start_date_layout);
      View endDateLayout = viewFinder.findViewById2(R.id.note_layout);
      if(availabilityTypeLayout != null) {
         availabilityTypeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {

               // The type picker opens only in create mode. When editing, the type stays as set
               // from the saved avail_type further down, and clicks on this row do nothing.
               if(availability == null) {
                  SelectAvailabilityDialog dialog = new SelectAvailabilityDialog();
                  FragmentManager supportFragmentManager = CreateEditAvailabilityActivity_.this.getSupportFragmentManager();
                  // Every dialog in this method follows the same sequence: remove any fragment
                  // already registered under the same tag, add the transaction to the back stack,
                  // attach the listener, then show under that tag. This keeps repeated clicks from
                  // stacking duplicate dialogs.
                  FragmentTransaction ft = FragmentTransactions.beginTransaction(supportFragmentManager, supportFragmentManager);
                  Fragment prev = CreateEditAvailabilityActivity_.this.getSupportFragmentManager().findFragmentByTag("AVAILABILITY_SELECTION_DIALOG");
                  if (prev != null) {
                     ft.remove(prev);
                  }
                  ft.addToBackStack(null);
                  dialog.clickListener = new AvailabilityTypeClickListener(CreateEditAvailabilityActivity_.this);
                  dialog.show(ft, "AVAILABILITY_SELECTION_DIALOG");
               }
            }
         });
      }

      if(employerLayout != null) {
         employerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               // Each row except the type row refuses to open until a type is chosen, and shows
               // the translated prompt instead.
               if(availabilityType == null) {
                  showSnackbar(rootLayout, LocaleManager.translate("M.Avail.SelectAvailability.Msg"));
               } else {
                  ArrayList<OSSConnection> companies = initialCompanies;
                  // The picker is reachable only when the connected-company list is null or holds
                  // at least two entries. With zero or one connected employer the click does
                  // nothing, because a single employer is already preselected during form setup.
                  if (companies == null || companies.size() >= 2) {
                     // This gate passes when creating, or when editing an entry whose type is not
                     // AVAILABLE, and only while a user is logged in. Editing an AVAILABLE entry
                     // therefore never reopens employer selection.
                     if ((availability == null || availabilityType != AvailabilityHelper.AvailabilityStatus.AVAILABLE)
                           && SessionManager.getInstance().user != null) {
                        // AVAILABLE picks exactly one employer through SelectEmployerDialog. Any
                        // other type opens SelectMultipleEmployersActivity_ with the current
                        // selection and the all-employers flag, and its result comes back under
                        // request code 100.
                        if (availabilityType == AvailabilityHelper.AvailabilityStatus.AVAILABLE) {
                           SelectEmployerDialog dialog = new SelectEmployerDialog();
                           Bundle args = new Bundle();
                           args.putSerializable("COMPANIES", companies);
                           dialog.setArguments(args);
                           FragmentManager supportFragmentManager = getSupportFragmentManager();
                           FragmentTransaction ft = supportFragmentManager.beginTransaction();
                           Fragment prev = getSupportFragmentManager().findFragmentByTag("EMPLOYER_SELECTION_DIALOG");
                           if (prev != null) {
                              ft.remove(prev);
                           }
                           ft.addToBackStack(null);
                           dialog.clickListener = new EmployerSelectClickListener(CreateEditAvailabilityActivity_.this);
                           dialog.show(ft, "EMPLOYER_SELECTION_DIALOG");
                        } else {
                           Intent intent = new Intent(CreateEditAvailabilityActivity_.this, SelectMultipleEmployersActivity_.class);
                           intent.putExtra("ossCompanies", companies);
                           intent.putExtra("selectedCompanies", selectedCompanies);
                           intent.putExtra("isAllEmployers", allCompanies);
                           startActivityForResult(intent, 100, null);
                        }
                     }
                  }
               }
            }
         });
      }

      if(dayTimeLayout != null) {
         dayTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               if(availabilityType == null) {
                  showSnackbar(rootLayout, LocaleManager.translate("M.Avail.SelectAvailability.Msg"));
               } else {
                  // The per-weekday template map is flattened into one list in Weekday.values()
                  // order, skipping null or empty buckets. For example, two Monday slots and one
                  // Friday slot become a three-element list with the Monday entries first.
                  ArrayList templates = new ArrayList();

                  if (selectedTemplates != null) {
                     for (AvailabilityHelper.Weekday weekday : AvailabilityHelper.Weekday.values()) {
                        ArrayList<Template> t = selectedTemplates.get(weekday);
                        if (t != null && t.size() > 0) {
                           templates.addAll(t);
                        }
                     }
                  }

                  int NO_OPTION = DayTimeSelectionActivity_.NO_OPTION;
                  Intent intent = new Intent(CreateEditAvailabilityActivity_.this, DayTimeSelectionActivity_.class);
                  intent.putExtra("templates", templates);
                  // Request code 200 identifies the day/time result, as 100 does for employers and
                  // 300 for the note screen.
                  startActivityForResult(intent, 200, null);
               }
            }
         });
      }

      if(repeatLayout != null) {
         repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               if(availabilityType == null) {
                  showSnackbar(rootLayout, LocaleManager.translate("M.Avail.SelectAvailability.Msg"));
               } else {
                  ArrayList<String> tempNames = CreateEditAvailabilityActivity_.this.tempNames;
                  ListPickerDialog picker = new ListPickerDialog();
                  Bundle args = new Bundle();
                  // The list picker always opens with index 0 as its current value, whatever
                  // repeatType is, and its entries are the two repeat labels that onViewReady
                  // appended to tempNames.
                  args.putInt("CURRENT_VALUE", 0);
                  args.putSerializable("LIST_VALUE", tempNames);
                  picker.setArguments(args);
                  FragmentManager supportFragmentManager = CreateEditAvailabilityActivity_.this.getSupportFragmentManager();
                  FragmentTransaction ft = FragmentTransactions.beginTransaction(supportFragmentManager, supportFragmentManager);
                  Fragment prev = CreateEditAvailabilityActivity_.this.getSupportFragmentManager().findFragmentByTag("RECURRING_SELECTION_DIALOG");
                  if (prev != null) {
                     ft.remove(prev);
                  }

                  ft.addToBackStack(null);
                  // The picker's selection is delivered through a Dispatcher bound to this
                  // activity with 13, the same number the typeHandler was built with.
                  picker.selectionListener = new Dispatcher(CreateEditAvailabilityActivity_.this, 13);
                  picker.show(ft, "RECURRING_SELECTION_DIALOG");

               }
            }
         });
      }

      if(startDateLayout != null) {
         startDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               if (availabilityType == null) {
                  showSnackbar(rootLayout, LocaleManager.translate("M.Avail.SelectAvailability.Msg"));
               } else if (availability != null && DateUtils2.isPast(availability.start)) {
                  showSnackbar(rootLayout, "Start date cannot be edited");
               } else {
                  // The picker opens on startDate parsed as yyyy-MM-dd, or on today when startDate
                  // is null or empty. The second Date argument is also the current time.
                  DatePickerDialogFragment picker = DatePickerDialogFragment.newInstance(startDate != null && !startDate.isEmpty() ? DateUtils2.parse(startDate, "yyyy-MM-dd") : new Date(), new Date());
                  FragmentManager supportFragmentManager = CreateEditAvailabilityActivity_.this.getSupportFragmentManager();
                  FragmentTransaction ft = FragmentTransactions.beginTransaction(supportFragmentManager, supportFragmentManager);
                  Fragment prev = CreateEditAvailabilityActivity_.this.getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                  if (prev != null) {
                     ft.remove(prev);
                  }

                  ft.addToBackStack(null);
                  picker.boolListener = new StartDateSetListener(CreateEditAvailabilityActivity_.this);
                  picker.show(ft, "DATE_TIME_OPTION_DIALOG");
               }
            }
         });
      }

      if(endDateLayout != null) {
         endDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               if (availabilityType == null) {
                  showSnackbar(rootLayout, LocaleManager.translate("M.Avail.SelectAvailability.Msg"));
               } else {
                  // The end-date picker is built with newIndefiniteInstance rather than
                  // newInstance. It shares the DATE_TIME_OPTION_DIALOG tag with the start picker,
                  // so opening one replaces any open instance of the other.
                  Date date = new Date();
                  Date date2 = preparingForDialog(date);
                  DatePickerDialogFragment picker = DatePickerDialogFragment.newIndefiniteInstance(date2, new Date());
                  FragmentManager supportFragmentManager = getSupportFragmentManager();
                  FragmentTransaction ft = FragmentTransactions.beginTransaction(supportFragmentManager, supportFragmentManager);
                  Fragment prev = getSupportFragmentManager().findFragmentByTag("DATE_TIME_OPTION_DIALOG");
                  if (prev != null) {
                     ft.remove(prev);
                  }

                  ft.addToBackStack(null);
                  picker.boolListener = new EndDateSetListener(CreateEditAvailabilityActivity_.this);
                  picker.show(ft, "DATE_TIME_OPTION_DIALOG");
               }
            }

            // Without an end date the picker gets no preselected date.
            public Date preparingForDialog(Date date) {
               // Three outcomes: endDate null returns null; endDate empty returns the date passed
               // in, which is now; any other value is parsed as yyyy-MM-dd. For example, "" yields
               // today, while a stored "yyyy-MM-dd" string yields that day.
               Date date2 = null;
               if (endDate != null) {
                  date2 = date;
               }

               if (endDate != null && !endDate.isEmpty()) {
                  date2 = DateUtils2.parse(endDate, "yyyy-MM-dd");
               }
               return date2;
            }
         });
      }

      if(submitButton != null) {
         submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
               // Create mode hides the submit button and asks for confirmation first. The dialog
               // receives the chosen type under AVAIL_TYPE, and its listener also holds the dialog
               // instance.
               if(availability == null) {
                  submitButton.setVisibility(View.GONE);
                  AvailabilityHelper.AvailabilityStatus availabilityStatus = availabilityType;
                  AvailabilityConfirmDialog dialog = new AvailabilityConfirmDialog();
                  Bundle args = new Bundle();
                  args.putSerializable("AVAIL_TYPE", availabilityStatus);
                  dialog.setArguments(args);
                  FragmentManager supportFragmentManager = CreateEditAvailabilityActivity_.this.getSupportFragmentManager();
                  FragmentTransaction ft = supportFragmentManager.beginTransaction();
                  Fragment prev = CreateEditAvailabilityActivity_.this.getSupportFragmentManager().findFragmentByTag("AVAILABILITY_CONFIRMATION_DIALOG");
                  if (prev != null) {
                     ft.remove(prev);
                  }

                  ft.addToBackStack(null);
                  dialog.clickListener = new AvailabilityConfirmListener(CreateEditAvailabilityActivity_.this, dialog);
                  dialog.show(ft, "AVAILABILITY_CONFIRMATION_DIALOG");

                } else if (availability.avail_type.equalsIgnoreCase("yellow")) {
                  AddNoteActivity_.IntentBuilder builder = AddNoteActivity_.intentBuilder(CreateEditAvailabilityActivity_.this);
                  builder.setScreenTitle("M.Avail.Confirm.Title.EditAvail");
                  builder.setDescription(LocaleManager.translateWithParams("M.Avail.Confirm.SubTitle.EditAvail.NeedsApproval", new String[]{"name"}, new String[]{selectedCompanies.get(0).name}));
                  String thisManager = message;
                  builder.intent.putExtra("message", thisManager);
                  builder.startForResult(300);

               } else {
                   // For any other saved type, the button is hidden and the update body from
                   // buildRequestBody is sent straight through updateAvailability, which itself
                   // runs as a TaskRunner task.
                   submitButton.setVisibility(View.GONE);
                   updateAvailability(buildRequestBody());
               }


            }
         });
      }

      // The title is drawn in titleText, so the action bar's own title is turned off while the up
      // arrow stays enabled.
      setSupportActionBar(toolbar);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(false);
      // The navigation icon and title share one colour resource, and the toolbar background and
      // status bar share another. The numbers are resource ids resolved through ContextCompat.
      toolbar.getNavigationIcon().setColorFilter(ContextCompat.getColor(this, 2131100439), PorterDuff.Mode.SRC_IN);
      toolbar.setBackgroundColor(ContextCompat.getColor(this, 2131100537));
      titleText.setTextColor(ContextCompat.getColor(this, 2131100439));
      setStatusBarColor(2131100537);
      applyWindowStyle();
      startDateText.setText(LocaleManager.translate("M.Avail.Create.I.Am"));
      endDateText.setText(LocaleManager.translate("Common.For"));
      repeatText.setText(LocaleManager.translate("Common.On"));
      noteText.setText(LocaleManager.translate("M.Avail.Repeats"));
      daysLabelText.setText(LocaleManager.translate("M.Avail.Create.Starts"));
      repeatLabelText.setText(LocaleManager.translate("M.Avail.Create.Ends"));
      // Entries are appended, so index 0 holds the every-week label and index 1 the
      // every-two-weeks label. The repeat mapping below relies on that order.
      ArrayList<String> names = tempNames;
      names.add(LocaleManager.translate("M.Avail.EveryWeek"));
      names.add(LocaleManager.translate("M.Avail.EveryTwoWeeks"));
      // The shared initialCompanies list is cleared and refilled with only the session connections
      // whose status equals CONNECTED_STATUS. When the session has no connections, it stays empty.
      ArrayList<OSSConnection> connections = initialCompanies;
      connections.clear();
      if (SessionManager.getInstance().connections != null) {
         for (OSSConnection connection : SessionManager.getInstance().connections) {
            if (connection.status.equals(OSSConnection.CONNECTED_STATUS)) {
               connections.add(connection);
            }
         }
      }
      AvailabilityHelper.AvailabilityStatus available = AvailabilityHelper.AvailabilityStatus.AVAILABLE;
      if (availability == null) {
         String title = LocaleManager.translate("M.Avail.Create.AddAvailability.Title");
         titleText.setText(title);
         availabilityTypeText.setText(LocaleManager.translate("M.Avail.Create.SelectAvailType"));
         employersText.setText(LocaleManager.translate("M.Avail.Create.SelectEmployer"));
         daysTimesText.setText(LocaleManager.translate("M.Avail.SelectDaysAndTime"));
         employersLabelText.setText(LocaleManager.translate("M.Avail.EveryWeek"));
         // New entries start today in yyyy-MM-dd form, with a null endDate meaning indefinite, and
         // default to the AVAILABLE type.
         startDate = DateUtils2.formatNow("yyyy-MM-dd");
         timeLabelText.setText(DateUtils2.formatNow("EEE, dd MMM, yyyy"));
         endDate = null;
         startEndLabelText.setText(LocaleManager.translate("M.Avail.Indefinitely"));
         submitButton.setText(LocaleManager.translate("M.Avail.Action.PublishAvailability"));
         setAvailabilityType(available);
         // A single connected employer is preselected.
         if (connections.size() == 1) {
            employersText.setText(connections.get(0).name);
            ArrayList<OSSConnection> selected = selectedCompanies;
            selected.clear();
            selected.add(connections.get(0));
         }
      } else {
         String title = LocaleManager.translate("M.Avail.Edit.Title");
         titleText.setText(title);
         // Only "yellow" and "red" are matched, case-insensitively. Yellow maps to AVAILABLE with
         // a Next button, and red maps to UNAVAILABLE with a publish-changes button. Any other
         // value leaves the type unset here.
         if (availability.avail_type.equalsIgnoreCase("yellow")) {
            setAvailabilityType(available);
            submitButton.setText(LocaleManager.translate("Common.Next"));
         } else if (availability.avail_type.equalsIgnoreCase("red")) {
            setAvailabilityType(AvailabilityHelper.AvailabilityStatus.UNAVAILABLE);
            submitButton.setText(LocaleManager.translate("M.Avail.Action.PublishChanges"));
         }
         // An entry with no companies, whether null or empty, is treated as covering all
         // employers; a non-empty list marks a specific selection. Both branches hand the same
         // list to showSelectedCompanies.
         ArrayList<OSSConnection> companies = availability.companies;
         if (companies != null && companies.size() != 0) {
            allCompanies = false;
            showSelectedCompanies(availability.companies);
         } else {
            allCompanies = true;
            showSelectedCompanies(availability.companies);
         }
         // Saved templates are grouped into per-weekday lists keyed by
         // Weekday.fromNumber(day_of_week). Two templates with the same day_of_week end up in one
         // bucket, in their saved order.
         ArrayList<Template> templates = availability.templates;
         if (selectedTemplates == null) {
            selectedTemplates = new HashMap<>();
         }
         if (templates != null) {
            for (Template template : templates) {
               ArrayList<Template> dayTemplates = selectedTemplates.get(AvailabilityHelper.Weekday.fromNumber(template.day_of_week));
               if (dayTemplates == null) {
                  dayTemplates = new ArrayList<>();
               }
               // A slot saved as ending at 23:59 is rewritten in place to 00:00 before grouping.
               // This changes the Template object held by the availability as well.
               if (template.end_at.equals("23:59")) {
                  template.end_at = "00:00";
               }
               dayTemplates.add(template);
               selectedTemplates.put(AvailabilityHelper.Weekday.fromNumber(template.day_of_week), dayTemplates);
            }
            HashMap<AvailabilityHelper.Weekday, ArrayList<Template>> map = selectedTemplates;
            if (map != null) {
               String daysAndTimes = AvailabilityHelper.formatAvailability(map);
               daysTimesText.setText(daysAndTimes);
            }
         }
         // Repeat 1 selects tempNames index 0 and repeat 2 selects index 1. For example, repeat 2
         // sets repeatType to 2 and shows the second label. Any other value leaves repeatType and
         // the label untouched.
         int repeat = availability.repeat;
         if (repeat == 1) {
            repeatType = 1;
            employersLabelText.setText(LocaleManager.translate(names.get(0)));
         } else if (repeat == 2) {
            repeatType = 2;
            employersLabelText.setText(LocaleManager.translate(names.get(1)));
         }
         // The stored start is reformatted from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd for the form
         // state, and separately from yyyy-MM-dd to the display form for the label.
         startDate = DateUtils2.reformat(availability.start, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
         timeLabelText.setText(DateUtils2.reformat(availability.start, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
         String end = availability.end;
         // A null end means the entry runs indefinitely: endDate is cleared and the indefinite
         // label is shown instead of a date.
         if (end != null) {
            endDate = DateUtils2.reformat(end, "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd");
            startEndLabelText.setText(DateUtils2.reformat(availability.end, "yyyy-MM-dd", "EEE, dd MMM, yyyy"));
         } else {
            endDate = null;
            startEndLabelText.setText(LocaleManager.translate("M.Avail.Indefinitely"));
         }
         // Called only in edit mode, after type, companies, templates, repeat and dates have all
         // been loaded.
         updateFormState();
      }
   }

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // The previous global binder is saved so it can be put back after super.onCreate. This keeps
      // the swap limited to the superclass initialisation.
      MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
      MultiTypeHandler.currentBinder = this.typeHandler;
      MultiTypeHandler.registerListener(this);
      // The availability is read before super.onCreate, so superclass code run from onCreate
      // already sees which entry, if any, is being edited.
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         if(extras.containsKey("availability")) {
            this.availability = (Availability)extras.getSerializable("availability");
         }
      }
      super.onCreate(savedInstanceState);
      MultiTypeHandler.currentBinder = previousBinder;
      // The layout is set after the binder is restored. The overridden setContentView then
      // notifies typeHandler, which leads to the view binding.
      this.setContentView(R.layout.activity_availability_edit);
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      // The help menu is inflated first, and the superclass result decides whether the menu is
      // shown.
      this.getMenuInflater().inflate(R.menu.menu_help_in_action_bar, menu);
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public final void setContentView(int layoutResId) {
      super.setContentView(layoutResId);
      this.typeHandler.notifyListeners(this);
   }

   @Override
   public final void setIntent(Intent intent) {
      super.setIntent(intent);
      // A replacement intent updates availability only when it carries the key. Otherwise the
      // previously loaded entry stays in place.
      Bundle extras = this.getIntent().getExtras();
      if(extras != null) {
         if(extras.containsKey("availability")) {
            this.availability = (Availability)extras.getSerializable("availability");
         }

      }
   }

   @Override
   public final void onReady() {
      // onReady is deferred to the main thread through an ActivityAction built with this activity
      // and 26.
      MainThreadExecutor.post(new ActivityAction(this, 26));
   }

   @Override
   public final void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.typeHandler.notifyListeners(this);
   }

   @Override
   public void setContentView(View view) {
      super.setContentView(view);
      this.typeHandler.notifyListeners(this);
   }

   /**
    * Private bridges to the superclass bodies, used by the static helpers above, because the
    * public overrides in this class only post or submit work.
    */
   private void superOnReady() {
      super.onReady();
   }

   private void superOnUserLoggedIn(OSSAuthResponse response, OSSUser user) {
      super.onUserLoggedIn(response, user);
   }

   private void superShowErrorSnackbar(CoordinatorLayout layout, String text) {
      super.showErrorSnackbar(layout, text);
   }
}
