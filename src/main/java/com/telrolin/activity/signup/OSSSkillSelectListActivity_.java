/*
 * Runs the skill or position picker on top of SkillPickerActivity. It reads any earlier selection
 * from the launching intent, then binds its views in onViewReady. The list is filled from skill
 * sets cached in SessionManager, or the skills are fetched from the server. Most superclass hooks
 * are rerouted: load results, messages, errors, lifecycle work and back navigation run inside
 * TaskRunner background tasks, while hooks that touch views go through MainThreadExecutor.post.
 * onCreate needs a fixed order: make helper current, register, read the extras, call
 * super.onCreate, restore the old binder, and set the layout last, which notifies helper's
 * listeners.
 */
package com.telrolin.activity.signup;

import app.adapters.SkillSetAdapter;
import app.annotations.Produce;
import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;
import app.signin.ApiCallbackAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.telrolin.fcm.OSSFirebaseMsgService;
import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.ServerDataManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.ApiError;
import com.telrolin.rest.model.OSSAuthResponse;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import dialogs.ActivityNavigator;
import picker.SkillItemClickListener;
import picker.SkillPickerActivity;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class OSSSkillSelectListActivity_ extends SkillPickerActivity
    implements ViewFinder, ViewReadyListener
{

    /**
     * Handler for this activity. onCreate makes it the current binder during super.onCreate, and
     * each setContentView overload notifies its listeners.
     */
    public final MultiTypeHandler helper = new MultiTypeHandler(13);
    public static final int INITIAL_FLAG = 0;

    public OSSSkillSelectListActivity_()
    {
    }

    /**
     * Shows the loading state with progress 0, then asks ServerDataManager for the skill sets
     * through an ApiCallbackAdapter bound to this activity. It is reached from inside a background
     * task, which is why setLoading posts its own work to the main thread.
     */
    protected void fetchSkills()
    {
        setLoading(0, true);
        ServerDataManager.loadSkillSets(new ApiCallbackAdapter(this, 19));
    }

    @Override
    public final void onLoadFailed()
    {
        // The superclass handling runs inside a TaskRunner background task. Any Throwable is
        // caught and passed, with the current thread, to the default uncaught-exception handler,
        // so the failure is reported the same way as an uncaught one.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    OSSSkillSelectListActivity_.super.onLoadFailed();
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
);
    }

    @Override
    public final void onLoadComplete()
    {
        // Same background dispatch and exception forwarding as onLoadFailed.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    OSSSkillSelectListActivity_.super.onLoadComplete();
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
);
    }

    @Override
    public final void onAuthResponse(OSSAuthResponse response)
    {
        // The anonymous task captures the response, which reaches the superclass unchanged when
        // the task runs.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    OSSSkillSelectListActivity_.super.onAuthResponse(response);
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
);
    }

    @Override
    public final void onUserAuth(OSSAuthResponse response, OSSUser user)
    {
        // Unlike the background-task hooks, the auth result goes to the superclass on the main
        // thread, and no exception is caught here.
        MainThreadExecutor.post(new Runnable() {

            @Override
            public void run()
            {
                com.telrolin.activity.signup.OSSSkillSelectListActivity_.super.onUserAuth(response, user);
            }

        }
);
    }

    @Override
    public final void showMessage(String title, String message)
    {
        // The title and message reach the superclass from a background task, with the same
        // exception forwarding as the other TaskRunner hooks.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    OSSSkillSelectListActivity_.super.showMessage(title, message);
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
);
    }

    @Override
    public final void onError()
    {
        // Error handling is deferred to a background task, like the load callbacks.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    OSSSkillSelectListActivity_.super.onError();
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
);
    }

    @Override
    public final void setLoading(int progress, boolean show)
    {
        // Posted to the main thread because fetchSkills calls this from inside a background task.
        // Progress and show pass through unchanged.
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run()
            {
                OSSSkillSelectListActivity_.super.setLoading(progress, show);
            }

        }
);
    }

    @Override
    public final void resumeInBackground()
    {
        // The resume and pause hooks both run their superclass work in background tasks and
        // forward exceptions to the default handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    OSSSkillSelectListActivity_.super.resumeInBackground();
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
);
    }

    @Override
    public final void pauseInBackground()
    {
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    OSSSkillSelectListActivity_.super.pauseInBackground();
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
);
    }

    @Override
    public final void onBackPressedAction()
    {
        // The superclass back action is not called. Instead the activity is handed to
        // ActivityNavigator with 0, inside a background task.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    ActivityNavigator.navigate(OSSSkillSelectListActivity_.this, 0);
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
);
    }

    @Override
    public final void onRetryRequested()
    {
        // A retry goes through the superclass on the main thread, not through loadSkillsIfNeeded.
        MainThreadExecutor.post(new Runnable() {

            @Override
            public void run()
            {
                OSSSkillSelectListActivity_.super.onRetryRequested();
            }

        }
);
    }

    @Override
    public final void showSnackbar(CoordinatorLayout coord, String text)
    {
        // The layout and text are captured and shown through the superclass on the main thread.
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run()
            {
                OSSSkillSelectListActivity_.super.showSnackbar(coord, text);
            }

        }
);
    }

    @Override
    public final void preselectSkills()
    {
        // onViewReady calls this when cached skills exist. The superclass call is posted from
        // inside a task that was itself posted, so it runs only on a second dispatch through
        // MainThreadExecutor.
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run()
            {
                MainThreadExecutor.post(new Runnable() {

                    @Override
                    public final void run()
                    {
                        com.telrolin.activity.signup.OSSSkillSelectListActivity_.super.preselectSkills();
                    }

                }
);
            }

        }
);
    }

    /**
     * Push notification events reach the superclass on the main thread.
     */
    @Override
    @Produce
    public void getPushNotificationMessage(OSSFirebaseMsgService.NotificationEvent pushMessage)
    {
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run()
            {
                com.telrolin.activity.signup.OSSSkillSelectListActivity_.super.getPushNotificationMessage(pushMessage);
            }

        }
);
    }

    /**
     * An invalid-token error is also forwarded on the main thread.
     */
    @Override
    @Produce
    public void handleInvalidAccessToken(ApiError apiError)
    {
        MainThreadExecutor.post(new Runnable() {

            @Override
            public final void run()
            {
                com.telrolin.activity.signup.OSSSkillSelectListActivity_.super.handleInvalidAccessToken(apiError);
            }

        }
);
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder)
    {
        // Each view is looked up through the given ViewFinder by resource id and cast to its
        // widget type. The fields are inherited from the superclass chain.
        toolbar = (Toolbar)viewFinder.findBoundView(2131363338);
        coordinatorLayout = (CoordinatorLayout)viewFinder.findBoundView(2131362159);
        listView = (StickyListHeadersListView)viewFinder.findBoundView(2131363142);
        countText = (OSSCustomFontTextView)viewFinder.findBoundView(2131363270);
        searchField = (EditText)viewFinder.findBoundView(2131363139);
        hintText = (OSSCustomFontTextView)viewFinder.findBoundView(2131363318);
        if (countText != null)
        {
            // A tap on the count label calls onBackPressed, the same as the back button.
            countText.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    onBackPressed();
                }

            }
);
        }
        // The toolbar becomes the action bar, with an up arrow and no title. setSupportActionBar
        // must come first, or getSupportActionBar has no toolbar to return.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // A null or empty selection becomes a fresh empty list, so selectedSkills is never null
        // past this point and selectedCount is 0.
        if (selectedSkills == null || selectedSkills.size() < 1)
        {
            selectedSkills = new ArrayList<>();
        }
        // The label below shows this count. For example, two preselected items give "2 " followed
        // by the translated singular label.
        selectedCount = selectedSkills.size();
        // AppUtils.useAltPrefKey switches the hint and count labels to the position keys. The
        // search hint key is the same in both branches.
        if (!AppUtils.useAltPrefKey)
        {
            String s = LocaleManager.translate("Skills.List.Label");
            hintText.setText(s);
            searchField.setHint(LocaleManager.translate("Skills.List.Search"));
            countText.setText((new StringBuilder()).append(selectedCount).append(" ").append(LocaleManager.translate("GetStarted.SkillAdded.Singular")).toString());
        } else
        {
            hintText.setText(LocaleManager.translate("Positions.List.Label"));
            searchField.setHint(LocaleManager.translate("Skills.List.Search"));
            countText.setText((new StringBuilder()).append(selectedCount).append(" ").append(LocaleManager.translate("GetStarted.PositionAdded.Singular")).toString());
        }
        // The activity itself watches the search field's text, and taps on list items go to a
        // SkillItemClickListener bound to this activity.
        searchField.addTextChangedListener(this);
        listView.setOnItemClickListener(new SkillItemClickListener(this));
        // Skill sets cached in SessionManager are reused directly. A server fetch starts only when
        // the cache is null, and in that case preselection is not started here.
        if (SessionManager.getInstance().skillSetItems == null)
        {
            loadSkillsIfNeeded();
        } else
        {
            allSkills = SessionManager.getInstance().skillSetItems;
            adapter = new SkillSetAdapter(this, allSkills);
            listView.setAdapter(adapter);
            preselectSkills();
        }
    }

    public final void loadSkillsIfNeeded()
    {
        // fetchSkills runs in a background task, and any Throwable it throws is forwarded to the
        // default uncaught-exception handler.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {

            @Override
            public final void execute()
            {
                try
                {
                    fetchSkills();
                }
                catch (Throwable throwable)
                {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
);
    }

    @Override
    public final void onCreate(Bundle bundle)
    {
        // Make this activity's handler current while the activity is created, then restore the previous one
        MultiTypeHandler previous = MultiTypeHandler.currentBinder;
        // registerListener runs while helper is the current binder, and before setContentView
        // notifies helper's listeners.
        MultiTypeHandler.currentBinder = helper;
        MultiTypeHandler.registerListener(this);
        // This runs before super.onCreate, so the superclass already sees the passed-in items.
        // When the extras lack the key, selectedSkills keeps its current value.
        Bundle bundle1 = getIntent().getExtras();
        if (bundle1 != null && bundle1.containsKey("selectedSkillItems"))
        {
            // The extra is read as a Serializable and cast to ArrayList without checking the
            // element types.
            selectedSkills = (ArrayList)bundle1.getSerializable("selectedSkillItems");
        }
        super.onCreate(bundle);
        // The previous binder is restored right after super.onCreate, so helper is current only
        // for registration and that call.
        MultiTypeHandler.currentBinder = previous;
        // Because the layout is set last, helper notifies its listeners only after super.onCreate
        // has finished.
        setContentView(2131558502);
    }

    @Override
    public final void setContentView(int i)
    {
        // Each setContentView overload sets the content first and then notifies helper's
        // listeners, so they receive this activity with the new views already in place.
        super.setContentView(i);
        helper.notifyListeners(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams)
    {
        super.setContentView(view, layoutParams);
        helper.notifyListeners(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        helper.notifyListeners(this);
    }

    @Override
    public final void setIntent(Intent intent)
    {
        super.setIntent(intent);
        // getIntent now returns the new intent. As in onCreate, its selectedSkillItems extra
        // replaces selectedSkills, and an intent without that key leaves the old selection in
        // place.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("selectedSkillItems"))
        {
            selectedSkills = (ArrayList)bundle.getSerializable("selectedSkillItems");
        }
    }
}
