/*
 * Click handler that opens WorkerTimecardQuizDetailActivity_ with the quiz as the "quiz" extra.
 * kind only chooses how the host is cast to reach its activity: 0 as a TimecardFragment, anything
 * else as a TimecardBaseFragment. The intent built is the same in both branches.
 */
package app.timecard2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.notifications.BaseFragment;
import app.timecard3.TimecardBaseFragment;

import com.telrolin.rest.model.timecard.Timecard;
import com.telrolin.timecard.worker.activity.WorkerTimecardQuizDetailActivity_;

public final class QuizClickListener implements View.OnClickListener {
    /**
     * The host must match this value, or the cast in onClick throws ClassCastException.
     */
    public final int kind;
    public final BaseFragment host;
    public final Timecard.Quiz quiz;

    public QuizClickListener(final BaseFragment host, final Timecard.Quiz quiz, final int kind) {
        this.kind = kind;
        this.host = host;
        this.quiz = quiz;
    }

    @Override
    public final void onClick(final View view) {
        final Timecard.Quiz quiz = this.quiz;
        final BaseFragment host = this.host;
        switch (this.kind) {
            case 0: {
                final FragmentActivity activity = ((TimecardFragment) host).getActivity();
                final int requestCode = WorkerTimecardQuizDetailActivity_.requestCode;
                final Intent intent = new Intent(activity, WorkerTimecardQuizDetailActivity_.class);
                intent.putExtra("quiz", quiz);
                // FragmentActivity extends Activity, so a non-null activity takes this branch; a
                // negative request code means onActivityResult is not called for this launch.
                if (activity instanceof Activity) {
                    activity.startActivityForResult(intent, -1, null);
                } else {
                    activity.startActivity(intent);
                }
                return;
            }
            default: {
                final FragmentActivity activity = ((TimecardBaseFragment) host).getActivity();
                final int requestCode = WorkerTimecardQuizDetailActivity_.requestCode;
                final Intent intent = new Intent(activity, WorkerTimecardQuizDetailActivity_.class);
                intent.putExtra("quiz", quiz);
                // Same launch as case 0; the two branches differ only in the host cast above.
                if (activity instanceof Activity) {
                    activity.startActivityForResult(intent, -1, null);
                } else {
                    activity.startActivity(intent);
                }
                return;
            }
        }
    }
}
