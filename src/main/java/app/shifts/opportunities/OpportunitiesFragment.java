/*
 * Shows three opportunity tabs (posted, invited, applied) over a child shift list, and runs the
 * inherited loads off the main thread. onCreate makes viewBinder the static
 * MultiTypeHandler.currentBinder only while super.onCreate runs, and registers this fragment as a
 * listener. onCreateView stores rootView. onViewCreated notifies the binder's listeners with this
 * fragment as the ViewFinder, and onViewReady resolves its views through findViewById2. The three
 * loads run on TaskRunner background tasks, while updateProgress and showMessage are posted back
 * to the main thread. requestCode survives recreation under the "fragmentIndex" key.
 */
package app.shifts.opportunities;

import app.camera.util.FragmentTransactions;
import app.di.MultiTypeHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import com.telrolin.manager.LocaleManager;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import threading.MainThreadExecutor;
import threading.TaskRunner;

final public class OpportunitiesFragment extends OpportunitiesBaseFragment implements ViewFinder, ViewReadyListener {

    /**
     * This fragment's own binder, installed as the static current binder only during onCreate and
     * notified in onViewCreated.
     */
    public final MultiTypeHandler viewBinder = new MultiTypeHandler(13);
    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById2 returns null while it is
     * null, so lookups only resolve between those two calls.
     */
    public View rootView;

    @Override
    public final void onViewReady(ViewFinder finder) {
        // A missing id yields null here rather than an exception; each cast assumes the view with
        // that id has the declared type.
        coordinatorLayout = (CoordinatorLayout) finder.findViewById2(2131362159);
        invitedBadge = (TextView) finder.findViewById2(2131362521);
        postedBadge = (TextView) finder.findViewById2(2131362899);
        appliedBadge = (TextView) finder.findViewById2(2131361914);
        postedLabel = (OSSCustomFontTextView) finder.findViewById2(2131362901);
        invitedLabel = (OSSCustomFontTextView) finder.findViewById2(2131362523);
        appliedLabel = (OSSCustomFontTextView) finder.findViewById2(2131361916);
        appliedIcon = (ImageView) finder.findViewById2(2131361913);
        invitedIcon = (ImageView) finder.findViewById2(2131362520);
        postedIcon = (ImageView) finder.findViewById2(2131362898);

        // The buttons are kept only as locals; each is null-checked, so a layout without one
        // leaves that tab without a click handler.
        View appliedButton = finder.findViewById2(2131361915);
        View invitedButton = finder.findViewById2(2131362522);
        View postedButton = finder.findViewById2(2131362900);
        if (appliedButton != null) {
            appliedButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            selectApplied();
                        }
                    }
            );
        }

        if (invitedButton != null) {
            invitedButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            selectInvited();
                        }
                    }
            );
        }

        if (postedButton != null) {
            postedButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            selectPosted();
                        }
                    }
            );
        }

        // A new list fragment with an empty argument bundle is built each time this runs. Its
        // presenter is built around this fragment, and ShiftListBaseFragment later casts
        // presenter.target to OpportunitiesBaseFragment to reload shifts.
        Bundle shiftListArgs = new Bundle();
        ShiftListFragment antFragt = new ShiftListFragment();
        antFragt.setArguments(shiftListArgs);
        shiftListFragment = antFragt;
        antFragt.presenter = new MultiTypeHandler(this, 20);
        // The child fragment manager ties the list to this fragment's lifecycle; replace removes
        // any fragment already in that container, so a repeated onViewReady does not stack lists.
        FragmentManager fm2 = getChildFragmentManager();
        FragmentTransaction transit = FragmentTransactions.beginTransaction(fm2, fm2);
        transit.replace(2131362400, shiftListFragment);
        // commit schedules the transaction instead of running it at once, so the list's view may
        // not exist yet when loadShifts is called below.
        transit.commit();
        postedLabel.setText(LocaleManager.translate("Jobs.Posted"));
        invitedLabel.setText(LocaleManager.translate("Label.Invited"));
        appliedLabel.setText(LocaleManager.translate("Shift.Applicants.Applied.Short"));
        resetTabs();
        // The ordinal of selectedTab picks the tab to reselect: 0 posted, 1 invited, 2 applied;
        // any other ordinal selects none. Example: an ordinal of 2 calls selectApplied after
        // resetTabs.
        switch (selectedTab.ordinal()) {
            case 0:
                selectPosted();
                break;
            case 1:
                selectInvited();
                break;
            case 2:
                selectApplied();
                break;
        }
        // This is this class's override, so the first load already runs on a background task.
        loadShifts();
    }

    @Override
    public final <T extends View> T findViewById2(int viewId) {
        if (this.rootView == null) return null;
        View _view = this.rootView.findViewById(viewId);
        if (_view == null) return null;
        return (T) _view;
    }

    @Override
    public final void updateProgress(final int index, boolean val) {
        // Loads run on background tasks, so progress updates are moved to the main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                OpportunitiesFragment.super.updateProgress(index, val);
            }
        });
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The prior static binder is saved and restored afterwards, so this fragment's binder is
        // current only while super.onCreate runs.
        MultiTypeHandler previousBinder = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.viewBinder;
        MultiTypeHandler.registerListener(this);
        // requestCode is restored before super.onCreate so it is already in place while the
        // superclass creates itself.
        if (savedInstanceState != null) {
            super.requestCode = savedInstanceState.getInt("fragmentIndex");
        }

        super.onCreate(savedInstanceState);
        MultiTypeHandler.currentBinder = previousBinder;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass returns no view; attachToRoot is false
        // because the fragment manager adds the returned view to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (this.rootView == null) {
            this.rootView = inflater.inflate(2131558659, container, false);
        }

        return this.rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so every view reference is dropped here; the listener
        // lambdas die with the views they were set on.
        this.rootView = null;
        coordinatorLayout = null;
        invitedBadge = null;
        postedBadge = null;
        appliedBadge = null;
        postedLabel = null;
        invitedLabel = null;
        appliedLabel = null;
        appliedIcon = null;
        invitedIcon = null;
        postedIcon = null;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreate reads back.
        outState.putInt("fragmentIndex", super.requestCode);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is already set by onCreateView at this point, so lookups made through this
        // finder can resolve.
        this.viewBinder.notifyListeners(this);
    }

    @Override
    public final void showMessage(final CoordinatorLayout coordinatorLayout, final String message) {
        // The parameters are final so the runnable can capture them; the superclass does the
        // actual display once the runnable runs on the main thread.
        MainThreadExecutor.post(new Runnable() {
            @Override
            public final void run() {
                OpportunitiesFragment.super.showMessage(coordinatorLayout, message);
            }
        });
    }

    @Override
    public final void loadShifts() {
        // The inherited load runs on a background task. Any Throwable is passed to the default
        // uncaught exception handler, so a failure is reported the same way as an uncaught crash.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OpportunitiesFragment.super.loadShifts();
                } catch (Throwable ex) {
                    Thread.UncaughtExceptionHandler unch_1 = Thread.getDefaultUncaughtExceptionHandler();
                    unch_1.uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override
    public final void loadApplied() {
        // Same background pattern as loadShifts, applied to the inherited applied-list load.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OpportunitiesFragment.super.loadApplied();
                } catch (Throwable ex) {
                    Thread.UncaughtExceptionHandler unch_1 = Thread.getDefaultUncaughtExceptionHandler();
                    unch_1.uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }

    @Override
    public final void loadPosted() {
        // Same background pattern as loadShifts, applied to the inherited posted-list load.
        TaskRunner.execute(new TaskRunner.BackgroundTask(0L, "", "") {
            @Override
            public final void run() {
                try {
                    OpportunitiesFragment.super.loadPosted();
                } catch (Throwable ex) {
                    Thread.UncaughtExceptionHandler unch_1 = Thread.getDefaultUncaughtExceptionHandler();
                    unch_1.uncaughtException(Thread.currentThread(), ex);
                }
            }
        });
    }
}
