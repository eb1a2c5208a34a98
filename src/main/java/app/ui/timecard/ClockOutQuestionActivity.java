/*
 * Screen showing one clock-out quiz: the toolbar title is fixed text, and two views show the
 * quiz's export title and actual value. The other public methods each forward to one BaseActivity
 * method with no extra logic.
 */
package app.ui.timecard;

import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telrolin.activity.BaseActivity;
import com.telrolin.rest.model.timecard.Timecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class ClockOutQuestionActivity extends BaseActivity {
    public Toolbar toolbar;
    public TextView exportTitleView;
    public TextView valueView;
    public Timecard.Quiz quiz;
    public OSSCustomFontTextView titleText;

    @Override
    public final void onStart() {
        super.onStart();
        this.titleText.setText("Clock out question");
        this.exportTitleView.setText(this.quiz.export_title);
        this.valueView.setText(this.quiz.actual_value);
    }

    /**
     * Each method below forwards to the named BaseActivity method as it stands.
     */
    public void clearQuizState() {
        onBackgrounded();
    }

    public void dismissProgress() {
        onForegrounded();
    }

    public void onRetry() {
        onBackgroundStart();
    }

    public void reloadQuiz() {
        onBackgroundStop();
    }

    public void refreshQuizData() {
        onForeground();
    }

    public void openTimecardList() {
        navigateToHome();
    }

    public void onStatusChanged(int progress, boolean show) {
        updateState(progress, show);
    }
}
