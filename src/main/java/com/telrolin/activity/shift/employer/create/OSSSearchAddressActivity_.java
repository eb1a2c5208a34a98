/*
 * Extends AddressSearchActivity and wraps its inherited callbacks instead of calling them
 * directly: lifecycle, place and auth methods run inside a TaskRunner.BackgroundTask, while
 * UI-facing ones such as refreshUi, updateState and onUserAuthenticated are handed to
 * MainThreadExecutor.post. During onCreate the instance's MultiTypeHandler is published as
 * MultiTypeHandler.currentBinder and this activity is registered as a listener. Each
 * setContentView override then calls notifyListeners on that handler. onViewReady looks up the
 * search screen's views, wires the clear button and finally calls init. Static bridge methods
 * reach the inherited implementations directly, skipping the posting overrides here.
 */
package com.telrolin.activity.shift.employer.create;

import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import dialogs.ActivityNavigator;
import app.di.MultiTypeHandler;
import places.AddressAdapter;
import app.places.PlacePrediction;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.libraries.places.api.model.Place;
import com.telrolin.R;
import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public final class OSSSearchAddressActivity_ extends AddressSearchActivity implements ViewFinder, ViewReadyListener {
    public static final int DEFAULT_FLAG;
    /**
     * Per-instance handler: onCreate exposes it through MultiTypeHandler.currentBinder only while
     * super.onCreate runs, and every setContentView override calls its notifyListeners.
     */
    public final MultiTypeHandler viewHelper;

    static {
        DEFAULT_FLAG = 0;
    }

    public OSSSearchAddressActivity_() {
        this.viewHelper = new MultiTypeHandler(13);
    }

    @Override
    public final void onBackgrounded() {
        // Same pattern as every TaskRunner override here: the inherited call runs inside a
        // BackgroundTask, and any Throwable, Errors included, goes to the default uncaught
        // exception handler instead of escaping execute.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSSearchAddressActivity_.super.onBackgrounded();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }

            }
        });
    }

    @Override
    public final void onForeground() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSSearchAddressActivity_.super.onForeground();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }

            }
        });
    }

    @Override
    @Produce
    public void getPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent pushMessage) {
        // Callbacks like this one are posted through MainThreadExecutor rather than called
        // directly, and no try/catch is added, so a throw from the inherited method surfaces
        // wherever the runnable runs.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSSearchAddressActivity_.super.getPushNotificationMessage(pushMessage);
            }
        });
    }

    @Override
    @Produce
    public void handleInvalidAccessToken(ApiError apiError) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSSearchAddressActivity_.super.handleInvalidAccessToken(apiError);
            }
        });
    }

    @Override
    public final void returnPlaceResult(Place place) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSSearchAddressActivity_.super.returnPlaceResult(place);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }

            }
        });
    }

    @Override
    public final void refreshUi() {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSSearchAddressActivity_.super.refreshUi();
            }
        });
    }

    @Override
    public final void loadRecentAddresses() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSSearchAddressActivity_.super.loadRecentAddresses();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }

            }
        });
    }

    @Override
    public final void onForegrounded() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSSearchAddressActivity_.super.onForegrounded();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }

            }
        });
    }

    @Override
    public final void navigateToHome() {
        // Unlike the other task-wrapped overrides, this one does not call the inherited
        // navigateToHome; it calls ActivityNavigator.navigate with this activity and 0.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSSearchAddressActivity_ activity = OSSSearchAddressActivity_.this;
                    int flag = OSSSearchAddressActivity_.DEFAULT_FLAG;
                    ActivityNavigator.navigate(activity, 0);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }

            }
        });
    }

    @Override
    public final void onUserAuthenticated(OSSAuthResponse response, OSSUser user) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSSearchAddressActivity_.super.onUserAuthenticated(response, user);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The base class sees this activity's helper while it is being created
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.viewHelper;
        // Registration happens before super.onCreate, so this activity is already a listener when
        // the base class starts creating.
        MultiTypeHandler.registerListener(this);
        super.onCreate(savedInstanceState);
        // Puts back whatever binder was current before, so an earlier value is not lost once the
        // base class is done with this one.
        MultiTypeHandler.currentBinder = previousBinder;
        // Runs after the binder is restored; the setContentView override below calls
        // viewHelper.notifyListeners(this) once the layout has been set.
        this.setContentView(R.layout.ossui_search_address_activity);
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        this.recyclerView = (RecyclerView)viewFinder.findViewById(R.id.recycler_view);
        this.searchField = (EditText)viewFinder.findViewById(R.id.search_field);
        this.clearButton = (ImageView)viewFinder.findViewById(R.id.clear_button);
        this.toolbar = (Toolbar)viewFinder.findViewById(R.id.toolbar);
        this.titleText = (OSSCustomFontTextView)viewFinder.findViewById(R.id.title_text);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout)viewFinder.findViewById(R.id.coordinator_layout);
        // The click handler is attached only when the layout provides clear_button; every other
        // field keeps whatever findViewById returned.
        if (this.clearButton != null) {
            this.clearButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the query brings back the default address list
                    AddressSearchActivity activity = OSSSearchAddressActivity_.this;
                    activity.clearButton.setVisibility(View.GONE);
                    // The watcher is detached first because setText on an EditText notifies
                    // attached TextWatchers, so clearing the field would otherwise fire it for the
                    // empty text; it is attached again at the end.
                    activity.searchField.removeTextChangedListener(activity.textWatcher);
                    activity.searchField.setText("");
                    AddressAdapter adapter = activity.adapter;
                    if (adapter != null) {
                        ArrayList<PlacePrediction> items = adapter.items;
                        // Clearing and notifyDataSetChanged happen only when the adapter holds at
                        // least one item; a null or empty list is left as it is.
                        if (items != null && items.size() > 0) {
                            adapter.items.clear();
                            adapter.notifyDataSetChanged();
                        }
                        ArrayList<PlacePrediction> defaultAddresses = activity.recentAddresses;
                        // Recent addresses replace the list only when at least one exists; for
                        // example, with three predictions shown and no recent addresses, the list
                        // ends up empty.
                        if (defaultAddresses != null && defaultAddresses.size() > 0) {
                            activity.adapter.setItems(activity.recentAddresses);
                        }
                    }
                    // Reattached even when adapter is null, so the watcher is back in place after
                    // every click.
                    activity.searchField.addTextChangedListener(activity.textWatcher);
                }
            });
        }

        // init runs last, after every view field above has been assigned.
        this.init();
    }

    @Override
    public final void onBackgroundStart() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSSearchAddressActivity_.super.onBackgroundStart();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }

            }
        });
    }

    @Override
    public final void fetchPlaceById(String query) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSSearchAddressActivity_.super.fetchPlaceById(query);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }

            }
        });
    }

    /**
     * Each setContentView variant calls the superclass first and notifyListeners second, so
     * listeners run only after the content view is in place.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewHelper.notifyListeners(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.notifyListeners(this);
    }

    @Override
    public final void showMessage(CoordinatorLayout layout, String msg) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                MainThreadExecutor.post(new Runnable() {
                    @Override
                    public void run() {
                        OSSSearchAddressActivity_.super.showMessage(layout, msg);
                    }
                });
            }
        });
    }

    @Override
    public final void showAlert(String msg, String buttonText) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSSearchAddressActivity_.super.showAlert(msg, buttonText);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }

            }
        });
    }

    @Override
    public final void onAuthSuccess(OSSAuthResponse response) {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSSearchAddressActivity_.super.onAuthSuccess(response);
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }

            }
        });
    }

    @Override
    public final void onBackgroundStop() {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public void execute() {
                try {
                    OSSSearchAddressActivity_.super.onBackgroundStop();
                } catch (Throwable t) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), t);
                }

            }
        });
    }

    @Override
    public final void updateState(int progress, boolean show) {
        MainThreadExecutor.post(new Runnable() {
            @Override
            public void run() {
                OSSSearchAddressActivity_.super.updateState(progress, show);
            }
        });
    }

    /**
     * Lets the posted runnable run the inherited onUserAuthenticated on the main thread.
     */
    public static void bridgeOnUserAuthenticated(OSSSearchAddressActivity_ activity, com.telrolin.rest.model.OSSUser user, com.telrolin.rest.model.OSSAuthResponse authResponse) {
        // The bridge takes user before authResponse and passes them in the inherited order,
        // authResponse first.
        activity.superOnUserAuthenticated(authResponse, user);
    }

    private void superOnUserAuthenticated(com.telrolin.rest.model.OSSAuthResponse authResponse, com.telrolin.rest.model.OSSUser user) {
        // Calls the inherited implementation directly; calling onUserAuthenticated on the activity
        // would hit this class's override and post another runnable instead.
        super.onUserAuthenticated(authResponse, user);
    }

    /**
     * Lets the posted runnable run the inherited refreshUi on the main thread.
     */
    public static void afterCreateNewNote(OSSSearchAddressActivity_ activity) {
        activity.superRefreshUi();
    }

    private void superRefreshUi() {
        // For the same reason, super.refreshUi bypasses the posting override above.
        super.refreshUi();
    }
}
