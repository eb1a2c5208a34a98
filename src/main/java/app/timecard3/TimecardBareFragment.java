/*
 * Extends WorkerTimecardsFragment. During onCreate it installs its own MultiTypeHandler as the
 * global current binder. Once the view exists, it notifies that handler with itself as the
 * ViewFinder, backed by the cached root view. postSelection and showError are wrapped in Runnables
 * for MainThreadExecutor, and loadItem is wrapped for TaskRunner; each Runnable calls the
 * superclass version. fragmentIndex survives recreation through the saved-state bundle.
 */
package app.timecard3;

import app.binding.ViewFinder;
import app.di.MultiTypeHandler;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Контроллер карточки учёта
 */

public final class TimecardBareFragment extends WorkerTimecardsFragment implements ViewFinder {

  public final MultiTypeHandler lifecycleHelper=new MultiTypeHandler (13);

  @Override public final void onSaveInstanceState (Bundle state) {

    super.onSaveInstanceState (state);
    state.putInt ("fragmentIndex", fragmentIndex);
  }

  @Override public final void postSelection (final int index, final boolean checked) {

    MainThreadExecutor.execute (new Runnable () {

      @Override public final void run () {

        TimecardBareFragment.super.postSelection (index, checked);
      }});
  }

  @Override public final void onCreate (Bundle state) {

    // на время onCreate подставляем собственный обработчик и затем возвращаем прежний
    MultiTypeHandler previousBinder=MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder=this.lifecycleHelper;

    // Restored before super.onCreate so the superclass already sees the saved index. On a first
    // creation the field keeps its current value.
    if (state!=null) fragmentIndex=state.getInt ("fragmentIndex");

    super.onCreate (state);

    MultiTypeHandler.currentBinder=previousBinder;
  }

  public View rootView;

  @Override public final < T extends View > T findViewById2 (int viewId) {

    // Returns null before onCreateView and after onDestroyView. The cast is unchecked, so asking
    // for the wrong T fails with ClassCastException in the caller.
    return rootView==null? null: (T) rootView.findViewById (viewId);
  }

  @Override public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle state) {

    rootView=super.onCreateView (inflater, container, state);

    return rootView;
  }

  @Override public final void onViewCreated (View view, Bundle state) {

    super.onViewCreated (view, state);
    // Runs after super.onViewCreated, when rootView is already set, so listeners that look up
    // views through this fragment get real views.
    lifecycleHelper.notifyListeners (this);
  }

  @Override public final void onDestroyView () {

    super.onDestroyView ();

    rootView=null;
  }

  @Override public final void showError (final CoordinatorLayout viewGroup, final String errorMessage) {

    MainThreadExecutor.execute (new Runnable () {

      @Override public final void run () {

        TimecardBareFragment.super.showError (viewGroup, errorMessage);
      }});
  }

  @Override public final void loadItem (final Integer timecardId) {

    TaskRunner.execute (new TaskRunner.BackgroundTask (0L, "", "") {

      @Override public final void run () {

        try {

          TimecardBareFragment.super.loadItem (timecardId);

        } catch (Throwable ex) {

          // Any Throwable from the load goes to the default uncaught handler instead of escaping
          // the task's run.
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        }
      }});
  }

}
