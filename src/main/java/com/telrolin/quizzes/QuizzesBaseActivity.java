/*
 * Hosts a ViewPager that cannot be swiped, with one QuizAnswerFragment per quiz, and keeps the
 * answers keyed by quiz id. init applies the colours, attaches the adapter, starts on page 0,
 * creates the answer map and installs OnTouchBlocker, so pages change only through code such as
 * onBackPressed. onActivityResult either closes on a cancel or returns the collected answers on
 * success, and collectAnswers turns the map into QuizAnswer objects.
 */
package com.telrolin.quizzes;

import app.quiz.input.QuizAnswerFragment;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.telrolin.R;
import com.telrolin.activity.BaseActivity;
import com.telrolin.manager.AppUtils;
import com.telrolin.rest.model.disclaimers.Disclaimer;
import com.telrolin.rest.model.quizzes.Quiz;
import com.telrolin.rest.model.quizzes.QuizAnswer;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.timeclock.activity.BaseTimeClockActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class QuizzesBaseActivity extends BaseActivity {

    public ViewPager viewPager;

    public ArrayList<Quiz> quizzes;

    public ArrayList<Disclaimer> disclaimers;

    public BaseTimeClockActivity.ClockAction action;

    public OSSTimecard timecard;

    public Location lastLocation;

    /**
     * Created in init, so it is null until init has run; as a HashMap it holds at most one answer
     * per quiz id.
     */
    public HashMap<String, String> answersByQuizId;

    public final void init() {
        setThemeColor(R.color.osstc_gray_800);
        getWindow().setBackgroundDrawableResource(R.color.osstc_gray_800);

        QuizzesPagerAdapter pagerAdapter = new QuizzesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setCurrentItem(0, true);

        this.answersByQuizId = new HashMap<>();

        viewPager.setOnTouchListener(new OnTouchBlocker());
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel always sets the cancelled result, then finishes unless data carries
        // IS_NAVIGATING_BACK set to true. For example, null data finishes, the extra set to false
        // finishes, and the extra set to true keeps the screen open.
        if (resultCode == RESULT_CANCELED) {
            setResult(RESULT_CANCELED);
            if (data != null) {
                if (!data.getBooleanExtra("IS_NAVIGATING_BACK", false)) {
                    finish();
                }
            } else {
                finish();
            }

        } else if (resultCode == RESULT_OK) {
            // Only request codes 1 and 3 get the answers attached as quiz_answers, so data must be
            // non-null for them; result codes other than cancel and OK are ignored.
            if (requestCode == 1 || requestCode == 3) {
                data.putExtra("quiz_answers", collectAnswers());
            }

            setResult(RESULT_OK, data);
            AppUtils.hideKeyboard(this);
            finish();
        }
    }


    @Override
    public final void onBackPressed() {
        // Each press moves back one page. From index 2, the first press goes to 1, the second to
        // 0, and the third clears the answers and finishes without setting a result.
        if (this.viewPager.getCurrentItem() == 0) {

            // First page: discard the answers and close
            this.answersByQuizId.clear();
            finish();
        } else {

            // Otherwise, see if we're not at the first page
            if (this.viewPager.getCurrentItem() != 0) {

                // Select the previous item
                this.viewPager.setCurrentItem(this.viewPager.getCurrentItem() - 1, true);
            } else {

                // Close the Activity
                AppUtils.hideKeyboard(this);
                finish();
            }
        }
    }

    public final ArrayList<QuizAnswer> collectAnswers() {
        ArrayList<QuizAnswer> result = new ArrayList<>();

        // Builds one QuizAnswer per entry, in HashMap iteration order rather than page order; an
        // empty map yields an empty list.
        for (Map.Entry<String, String> item : this.answersByQuizId.entrySet()) {
            String quizId = item.getKey().toString();
            String answer = item.getValue().toString();

            QuizAnswer quizAnswer = new QuizAnswer();
            quizAnswer.quizId = quizId;
            quizAnswer.value = answer;
            result.add(quizAnswer);
        }

        return result;
    }


    // Consumes every touch so the pages can't be swiped
    public static final class OnTouchBlocker implements View.OnTouchListener {
        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }


    public final class QuizzesPagerAdapter extends FragmentStatePagerAdapter {

        public QuizzesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager recreate every page whenever notifyDataSetChanged is
            // called.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // A null quiz list gives an empty pager.
            return quizzes == null ? 0 : quizzes.size();
        }

        @Override
        public Fragment getItem(int position) {
            QuizAnswerFragment answerFragment = new QuizAnswerFragment();
            answerFragment.quizActivity = QuizzesBaseActivity.this;

            Bundle bundle = new Bundle();
            bundle.putSerializable("quiz", quizzes.get(position));
            // disclaimers must be non-null here; an empty list sends has_disclaimers as false.
            bundle.putBoolean("has_disclaimers", disclaimers.size() > 0);
            bundle.putSerializable("EXTRA_TIMECARD", timecard);

            // Only the final page is flagged: with 3 quizzes, position 2 gets last_quiz true and
            // positions 0 and 1 get false.
            if (position == quizzes.size() - 1) {
                bundle.putBoolean("last_quiz", true);
            } else {
                bundle.putBoolean("last_quiz", false);
            }

            answerFragment.setArguments(bundle);
            return answerFragment;
        }
    }

    public void refreshSession() {
        // These steps map the subclass's names to BaseActivity callbacks; the subclass sends the
        // first five through TaskRunner and posts updateStatus.
        onBackgrounded();
    }

    public void refreshUser() {
        onForegrounded();
    }

    public void syncData() {
        onBackgroundStart();
    }

    public void loadSettings() {
        onBackgroundStop();
    }

    public void checkForUpdates() {
        onForeground();
    }

    public void updateStatus(int progress, boolean show) {
        updateState(progress, show);
    }
}
