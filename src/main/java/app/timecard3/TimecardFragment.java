/*
 * Shows one timecard. onCreate registers the fragment with MultiTypeHandler while its own handler
 * is the global current binder, and onViewCreated notifies that handler with the fragment as
 * ViewFinder. onViewReady binds every view field from the cached root view, reads the timecard id
 * from the arguments and starts loading. loadTimecard queues a TimecardLoadTask on TaskRunner,
 * which calls back through loadTimecardNow into the base-class request. onDestroyView drops the
 * root and all bound views, and fragmentIndex is kept in the saved-state bundle.
 */
package app.timecard3;

import app.di.MultiTypeHandler;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import threading.MainThreadExecutor;
import threading.TaskRunner;

import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Контроллер карточки учёта
 */

public final class TimecardFragment extends TimecardBaseFragment implements ViewFinder, ViewReadyListener {

  public final MultiTypeHandler lifecycleHelper=new MultiTypeHandler (13);

  @Override public final void onSaveInstanceState (Bundle state) {

    super.onSaveInstanceState (state);
    state.putInt ("fragmentIndex", fragmentIndex);
  }

  @Override public final void postSelection (final int index, final boolean checked) {

    MainThreadExecutor.execute (new Runnable () {

      @Override public final void run () {

        TimecardFragment.super.postSelection (index, checked);
      }});
  }

  @Override public final void onCreate (Bundle state) {

    // на время onCreate подставляем собственный обработчик и затем возвращаем прежний
    MultiTypeHandler previousBinder=MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder=this.lifecycleHelper;
    // Registered while currentBinder is this fragment's lifecycleHelper, and before
    // super.onCreate.
    MultiTypeHandler.registerListener (this);

    // Restored before super.onCreate so the base class runs with the saved index.
    if (state!=null) fragmentIndex=state.getInt ("fragmentIndex");

    super.onCreate (state);

    // Puts back whatever binder was current before, so the swap spans only this onCreate.
    MultiTypeHandler.currentBinder=previousBinder;
  }

  public View rootView;

  @Override public final < T extends View > T findViewById2 (int viewId) {

    // Lookups made with this fragment as ViewFinder return null until onCreateView has set
    // rootView, and again after onDestroyView.
    return rootView==null? null: (T) rootView.findViewById (viewId);
  }

  @Override public final View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle state) {

    rootView=super.onCreateView (inflater, container, state);

    // If the superclass creates no view, the layout is inflated here without attaching it, because
    // the fragment framework attaches the returned view itself.
    if (rootView==null) {

      rootView=inflater.inflate (2131558674, container, false);
    }

    return rootView;
  }

  @Override public final void onViewCreated (View view, Bundle state) {

    super.onViewCreated (view, state);
    lifecycleHelper.notifyListeners (this);
  }

  @Override public final void onViewReady (ViewFinder viewFinder) {

      dateView = (OSSCustomFontTextView) viewFinder.findViewById2 (2131362187);
      startTimeView = (OSSCustomFontTextView) viewFinder.findViewById2 (2131363285);
      endTimeView = (OSSCustomFontTextView) viewFinder.findViewById2 (2131362738);
      coordinatorLayout = (CoordinatorLayout) viewFinder.findViewById2 (2131362159);
      // эти представления ищутся, но дальше не используются
      TextView durationTitle = (TextView) viewFinder.findViewById2 (2131361983);
      TextView durationLabel = (TextView) viewFinder.findViewById2 (2131361979);
      totalView = (OSSCustomFontTextView) viewFinder.findViewById2 (2131362423);
      expandIcon = (ImageView) viewFinder.findViewById2 (2131362529);
      RelativeLayout startRow=(RelativeLayout) viewFinder.findViewById2 (2131362097);
      RelativeLayout endRow=(RelativeLayout) viewFinder.findViewById2 (2131362107);
      startLabelView=(TextView) viewFinder.findViewById2 (2131362096);
      endLabelView=(TextView) viewFinder.findViewById2 (2131362106);
      breakLabelView=(TextView) viewFinder.findViewById2 (2131362098);
      breakValueView=(TextView) viewFinder.findViewById2 (2131362109);
      overtimeView=(OSSCustomFontTextView) viewFinder.findViewById2 (2131363077);
      overtimeValueView=(OSSCustomFontTextView) viewFinder.findViewById2 (2131363083);
      breakStartView=(OSSCustomFontTextView) viewFinder.findViewById2 (2131362880);
      breakEndView=(OSSCustomFontTextView) viewFinder.findViewById2 (2131362887);
      RelativeLayout breakTimesRow=(RelativeLayout) viewFinder.findViewById2 (2131362881);
      breakRow=(RelativeLayout) viewFinder.findViewById2 (2131363078);
      durationBlock = (LinearLayout) viewFinder.findViewById2 (2131361982);
      remarksView = (OSSCustomFontTextView) viewFinder.findViewById2 (2131363347);
      approvalRow=(RelativeLayout) viewFinder.findViewById2 (2131362100);
      noteContainer = (LinearLayout) viewFinder.findViewById2 (2131362102);
      approvalText=(TextView) viewFinder.findViewById2 (2131362099);
      approvalContainer=(LinearLayout) viewFinder.findViewById2 (2131362154);
      statusIcon=(ImageView) viewFinder.findViewById2 (2131362095);
      rejectIcon=(ImageView) viewFinder.findViewById2 (2131362105);
      // Without arguments no id is read and nothing is loaded. With arguments but no
      // EXTRA_TIMECARD_ID, the load runs with a null timecardId.
      Bundle args=getArguments ();
      if (args!=null) {
        timecardId=args.getString ("EXTRA_TIMECARD_ID");

        // Both icons are hidden before the load starts.
        statusIcon.setVisibility(View.GONE);
        rejectIcon.setVisibility(View.GONE);

        // Dispatches to the override below, so the request is queued on TaskRunner instead of
        // being sent from this call.
        loadTimecard ();

      }
  }

  @Override public final void onDestroyView () {

    super.onDestroyView ();

    // Clearing each bound reference lets the destroyed view tree be released while the fragment
    // instance lives on. onViewReady binds them again for the next view.
    rootView=null;
    dateView = null;
    startTimeView = null;
    endTimeView = null;
    coordinatorLayout = null;
    totalView = null;
    expandIcon = null;
    startLabelView = null;
    endLabelView = null;
    breakLabelView = null;
    breakValueView = null;
    breakStartView = null;
    breakEndView = null;
    overtimeValueView = null;
    overtimeView = null;
    breakRow = null;
    durationBlock = null;
    remarksView = null;
    approvalRow = null;
    approvalContainer = null;
    approvalText = null;
    noteContainer = null;
    statusIcon = null;
    rejectIcon = null;
  }

  @Override public final void showError (final CoordinatorLayout viewGroup, final String errorMessage) {

    MainThreadExecutor.execute (new Runnable () {

      @Override public final void run () {

        TimecardFragment.super.showError (viewGroup, errorMessage);
      }});
  }

  @Override public final void loadTimecard () {

    // The task calls loadTimecardNow, not loadTimecard, because loadTimecard would dispatch back
    // to this override and queue another task.
    TaskRunner.execute (new TimecardLoadTask (this));
  }

  // вызывает загрузку базового класса в обход фонового запуска
  public static void loadTimecardNow (TimecardFragment fragment) {

    // Lets TimecardLoadTask, a separate class, reach the base-class request through the private
    // helper.
    fragment.loadBaseTimecard ();
  }

  private void loadBaseTimecard () {

    // super.loadTimecard can only be called from inside this class, which is why the private
    // wrapper exists.
    super.loadTimecard ();
  }

}
