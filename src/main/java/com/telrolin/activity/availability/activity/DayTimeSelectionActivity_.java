/*
 * Sets up the day-and-time selection screen on top of AvailabilityEditorActivity. onCreate reads
 * the serialized "templates" extra and makes injector the current MultiTypeHandler binder while
 * super.onCreate runs. It then sets the layout, and each setContentView override notifies
 * injector's listeners with this activity as the ViewFinder. onViewReady looks up the weekday
 * views, links each day row to selectDay, groups templates by weekday into dayTemplates, fills the
 * time-slot list from Monday's entries and selects Monday. The other overrides defer the inherited
 * work, either to the main thread through MainThreadExecutor or to a TaskRunner background task
 * that passes any Throwable to the default uncaught exception handler.
 */
package com.telrolin.activity.availability.activity;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.availability.AvailabilityHelper;
import app.availability.AvailabilityHelper.Weekday;
import app.di.MultiTypeHandler;
import availability.AvailabilityEditorActivity;
import dialogs.ActivityNavigator;
import androidx.core.content.ContextCompat;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Template;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Implements ViewFinder so that it can pass itself to notifyListeners, and ViewReadyListener so
 * that onViewReady gets that finder. The view fields, templates, dayTemplates, timeSlotAdapter and
 * helpers such as selectDay are not declared here and come from AvailabilityEditorActivity.
 */
public final class DayTimeSelectionActivity_ extends AvailabilityEditorActivity implements ViewFinder, ViewReadyListener {

    public static final int NO_OPTION = 0;

    /**
     * Each instance has its own handler: onCreate makes it MultiTypeHandler.currentBinder only for
     * the length of super.onCreate, and every setContentView overload calls notifyListeners on it
     * after the content is set.
     */
    public final MultiTypeHandler injector = new MultiTypeHandler(13);

    /**
     * Every lookup goes through the finder, so the layout must already be set. Only the day rows
     * are null-checked before a listener is attached; toolbar, titleText, the nav icon and the day
     * labels are used directly, so the layout has to provide them.
     */
    @Override
    public final void onViewReady(ViewFinder finder) {
        toolbar = (Toolbar) finder.findViewById2(R.id.toolbar);
        titleText = (OSSCustomFontTextView) finder.findViewById2(R.id.title_text);
        summaryText = (OSSCustomFontTextView) finder.findViewById2(R.id.summary_text);
        mondayLayout = (LinearLayout) finder.findViewById2(R.id.monday_layout);
        tuesdayLayout = (LinearLayout) finder.findViewById2(R.id.tuesday_layout);
        wednesdayLayout = (LinearLayout) finder.findViewById2(R.id.wednesday_layout);
        thursdayLayout = (LinearLayout) finder.findViewById2(R.id.thursday_layout);
        fridayLayout = (LinearLayout) finder.findViewById2(R.id.friday_layout);
        saturdayLayout = (LinearLayout) finder.findViewById2(R.id.saturday_layout);
        sundayLayout = (LinearLayout) finder.findViewById2(R.id.sunday_layout);
        mondayBackground = finder.findViewById2(R.id.monday_background);
        tuesdayBackground = finder.findViewById2(R.id.tuesday_background);
        wednesdayBackground = finder.findViewById2(R.id.wednesday_background);
        thursdayBackground = finder.findViewById2(R.id.thursday_background);
        fridayBackground = finder.findViewById2(R.id.friday_background);
        saturdayBackground = finder.findViewById2(R.id.saturday_background);
        sundayBackground = finder.findViewById2(R.id.sunday_background);
        timeSlotList = (RecyclerView) finder.findViewById2(R.id.time_slot_list);
        mondayLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.monday_label);
        tuesdayLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.tuesday_label);
        wednesdayLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.wednesday_label);
        thursdayLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.thursday_label);
        fridayLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.friday_label);
        saturdayLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.saturday_label);
        sundayLabel = (OSSCustomFontTextView) finder.findViewById2(R.id.sunday_label);
        LinearLayout reportContainer = (LinearLayout) finder.findViewById2(R.id.report_container);
        ImageView reportIcon = (ImageView) finder.findViewById2(R.id.report_icon);
        ImageView reportReload = (ImageView) finder.findViewById2(R.id.report_reload);
        // Each row passes a fixed Weekday constant to selectDay, so tapping the Wednesday row
        // calls selectDay(Weekday.WED) whatever the row's position or label text.
        if (mondayLayout != null) {
            mondayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Weekday day = Weekday.MON;
                    selectDay(day);
                }
            });
        }
        if (tuesdayLayout != null) {
            tuesdayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Weekday day = Weekday.TUE;
                    selectDay(day);
                }
            });
        }
        if (wednesdayLayout != null) {
            wednesdayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Weekday day = Weekday.WED;
                    selectDay(day);
                }
            });
        }
        if (thursdayLayout != null) {
            thursdayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Weekday day = Weekday.THU;
                    selectDay(day);
                }
            });
        }
        if (fridayLayout != null) {
            fridayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Weekday day = Weekday.FRI;
                    selectDay(day);
                }
            });
        }
        if (saturdayLayout != null) {
            saturdayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Weekday day = Weekday.SAT;
                    selectDay(day);
                }
            });
        }
        if (sundayLayout != null) {
            sundayLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Weekday day = Weekday.SUN;
                    selectDay(day);
                }
            });
        }
        // Up navigation is enabled before the icon is read, so getNavigationIcon returns the up
        // arrow that gets tinted below. The built-in action bar title is hidden because titleText
        // shows the translated heading instead.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        Drawable navicon = toolbar.getNavigationIcon();
        int color = ContextCompat.getColor(this, R.color.white);
        // SRC_IN keeps the icon's shape and replaces its colour with the white resolved just
        // above.
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        navicon.setColorFilter(color, mode);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.primaryColor));
        titleText.setTextColor(ContextCompat.getColor(this, R.color.white));
        setStatusBarColor(R.color.primaryColor);
        initTimeSlots();
        String translation = LocaleManager.translate("M.Avail.SelectDaysAndTime");
        titleText.setText(translation);
        // Group the passed templates by their day of week
        if (templates != null) {
            // A null templates list skips grouping, and every day starts from whatever
            // dayTemplates already holds.
            Iterator templateIterator = templates.iterator();
            while (templateIterator.hasNext()) {
                Template template = (Template) templateIterator.next();
                // For example, take two templates whose day_of_week maps to the same Weekday. The
                // first finds no list, creates one and stores it. The second gets that same list
                // back, appends to it, and the put stores it again under the same key, leaving one
                // list of two templates for that day.
                ArrayList day = (ArrayList) dayTemplates.get(AvailabilityHelper.Weekday.fromNumber(template.day_of_week));
                if (day == null) {
                    day = new ArrayList();
                }
                day.add(template);
                dayTemplates.put(AvailabilityHelper.Weekday.fromNumber(template.day_of_week), day);
            }
        }
        // Every Weekday value goes through ensureDayHasEntry after grouping, so the map has been
        // checked for all seven days before the adapter and highlight code read from it.
        Weekday[] dayArr = Weekday.values();
        for (Weekday day : dayArr) {
            ensureDayHasEntry(day);
        }
        Weekday firstDay = Weekday.MON;
        // The adapter starts on Monday's list to match the selectDay(firstDay) call at the end.
        // The list it receives is the object held in dayTemplates, not a copy made here.
        timeSlotAdapter = new AvailabilityEditorActivity.TimeSlotAdapter((ArrayList) dayTemplates.get(Weekday.MON));
        timeSlotList.setAdapter(timeSlotAdapter);
        timeSlotList.setHasFixedSize(true);
        timeSlotList.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        timeSlotList.setLayoutManager(linearLayoutManager);
        AvailabilityEditorActivity.TimeSlotAdapter adapter = timeSlotAdapter;
        // Gives the adapter a back-reference to this activity, set right after the adapter is
        // attached to the list.
        adapter.activity = this;
        mondayLabel.setText(LocaleManager.translate("Day.Mon"));
        tuesdayLabel.setText(LocaleManager.translate("Day.Tue"));
        wednesdayLabel.setText(LocaleManager.translate("Day.Wed"));
        thursdayLabel.setText(LocaleManager.translate("Day.Thu"));
        fridayLabel.setText(LocaleManager.translate("Day.Fri"));
        saturdayLabel.setText(LocaleManager.translate("Day.Sat"));
        sundayLabel.setText(LocaleManager.translate("Day.Sun"));
        Weekday weekday;
        // Highlights follow the keys of dayTemplates, so they cover every day ensured above.
        Iterator day_iterator = dayTemplates.keySet().iterator();
        while (day_iterator.hasNext()) {
            weekday = (Weekday) day_iterator.next();
            updateDayHighlight(weekday);
        }
        // Monday is selected last, after the adapter, labels and highlights are set up, so the
        // first selection finds all of them in place.
        selectDay(firstDay);
    }

    @Override
    @Produce
    public void getPushNotificationMessage(final OSSFirebaseMsgService.NotificationEvent message) {
        // Hands the inherited handler to MainThreadExecutor, so its UI work runs on the main
        // thread whichever thread delivered the notification event.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                DayTimeSelectionActivity_.super.getPushNotificationMessage(message);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(final ApiError error) {
        // The inherited token handling is sent to the main thread in the same way, with the error
        // captured in the final parameter.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                DayTimeSelectionActivity_.super.handleInvalidAccessToken(error);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The order here matters. templates is read from the extras before super.onCreate, so it
        // is already set while the parent runs. injector is the current binder only during
        // super.onCreate. The previous binder is restored before setContentView triggers the
        // listener notification.
        MultiTypeHandler injector_old;
        injector_old = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = injector;
        MultiTypeHandler.registerListener((ViewReadyListener) this);
        {
            Bundle extras = getIntent().getExtras();
            String s_templates = "templates";
            boolean is_not_null_ = false;
            boolean templates_was_found = false;
            // If there are no extras, or no "templates" key, templates is left as it was. When the
            // key exists, the value is cast to ArrayList without checking its element type.
            if (extras != null) {
                is_not_null_ = true;
            }
            if (is_not_null_) {
                templates_was_found = extras.containsKey(s_templates);
            }
            if (templates_was_found) {
                ArrayList extras_templates = (ArrayList) extras.getSerializable("templates");
                templates = extras_templates;
            }

        }
        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = injector_old;
        setContentView(R.layout.activity_day_time_selection);
    }


    @Override
    public final void onRetry() {
        // Runs the inherited retry on a TaskRunner background task and returns at once. Any
        // Throwable it raises goes to the default uncaught exception handler for the worker thread
        // and does not reach this caller.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    DayTimeSelectionActivity_.super.onRetry();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }


    @Override
    public final void onLoadComplete() {
        // Like onRetry, the inherited completion handling is queued on a background task, so
        // callers cannot assume it has finished when this returns.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    DayTimeSelectionActivity_.super.onLoadComplete();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }


    @Override
    public final void setContentView(int layoutResID) {
        // Notifying after super.setContentView means the inflated views exist when listeners
        // receive this activity as the finder and look them up.
        super.setContentView(layoutResID);
        injector.notifyListeners(this);
    }


    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        // Same notification as the layout-resource overload, for content given as a view with
        // layout parameters.
        super.setContentView(view, params);
        injector.notifyListeners(this);
    }


    @Override
    public final void onSessionRefresh() {
        // The inherited session refresh runs on a background task, and failures go to the default
        // uncaught exception handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    DayTimeSelectionActivity_.super.onSessionRefresh();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }


    @Override
    public void setContentView(View view) {
        // Unlike the other two overloads this one is not final, but it notifies injector's
        // listeners in the same way after setting the view.
        super.setContentView(view);
        injector.notifyListeners(this);
    }


    @Override
    public final void loadTemplates() {
        // The inherited template loading runs off the calling thread. Because this returns before
        // loading ends, any code that needs the result must rely on what the parent does when
        // loading completes.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    DayTimeSelectionActivity_.super.loadTemplates();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void reportLoadFailure() {
        // The inherited failure reporting runs on a background task, with any Throwable sent to
        // the default uncaught exception handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    DayTimeSelectionActivity_.super.reportLoadFailure();
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void handleAuthResponse(OSSAuthResponse bridge) {
        // The auth response is captured by the task and passed unchanged to the inherited handler
        // when the task runs.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    DayTimeSelectionActivity_.super.handleAuthResponse(bridge);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void onUserAuthenticated(final OSSAuthResponse authResponse, final OSSUser user) {
        // Authentication results are delivered to the inherited handler on the main thread, with
        // the response and user captured in final parameters.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                DayTimeSelectionActivity_.super.onUserAuthenticated(authResponse, user);
            }
        });
    }

    @Override
    public final void showMessage(String title, String message) {
        // The inherited showMessage is run on a TaskRunner background task rather than through
        // MainThreadExecutor, with the title and message captured by the task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    DayTimeSelectionActivity_.super.showMessage(title, message);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void setIntent(Intent intent) {
        // Only the templates field is refreshed from the new intent. dayTemplates is regrouped
        // only when onViewReady runs again.
        super.setIntent(intent);
        // super.setIntent has replaced the activity's intent, so getIntent here returns the intent
        // just passed in.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("templates")) {
            templates = (ArrayList<Template>) extras.getSerializable("templates");
        }
    }

    @Override
    public final void showSnackbar(final CoordinatorLayout parent, final String text) {
        // Snackbar display is passed to the main thread together with the given parent layout and
        // text.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                DayTimeSelectionActivity_.super.showSnackbar(parent, text);
            }
        });
    }

    @Override
    public final void setProgressVisible(final int fragmentViewId, final boolean visible) {
        // Progress visibility changes for the given view id run on the main thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                DayTimeSelectionActivity_.super.setProgressVisible(fragmentViewId, visible);
            }
        });
    }

    @Override
    public final void openNavigation() {
        // Does not call the inherited openNavigation. It opens ActivityNavigator with this
        // activity from a background task and sends any Throwable to the default uncaught
        // exception handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0, "", "") {
            @Override
            public final void run() {
                try {
                    ActivityNavigator.open(DayTimeSelectionActivity_.this, 0);
                } catch (Throwable exception) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), exception);
                }
            }
        });
    }

    @Override
    public final void refreshLayout() {
        // The inherited layout refresh is queued on the main thread, so it runs after this call
        // returns whenever the caller is off that thread.
        MainThreadExecutor.execute(new Runnable() {
            @Override
            public final void run() {
                DayTimeSelectionActivity_.super.refreshLayout();
            }
        });
    }
}
