/*
 * Holds the views and fields of a single timecard screen and the helpers that fill them.
 * loadTimecard sends the getTimecard request for timecardId and hands the response to a
 * TypedRetrofitCallback bound to this fragment. formatDuration turns a minute count into hour and
 * minute text built from translation keys. setStruckText colors and strikes through a prefix of a
 * TextView's text. Subclasses bind the view fields and may route loadTimecard elsewhere.
 */
package app.timecard3;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.core.content.ContextCompat;
import app.di.TypedRetrofitCallback;
import app.notifications.BaseFragment;
import app.util.StringHelper;

import com.telrolin.manager.LocaleManager;
import com.telrolin.rest.ApiClient2;
import com.telrolin.rest.model.timecard.OSSTimecard;
import com.telrolin.rest.model.timecard.Timecard;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Контроллер карточки учёта
 */

public class TimecardBaseFragment extends BaseFragment {

  public final ApiClient2 apiClient = new ApiClient2();

  /**
   * Set by TimecardFragment from its arguments before loadTimecard runs; the request sends it as
   * is.
   */
  public String timecardId;
  public Timecard timecard;
  public CoordinatorLayout coordinatorLayout;

  public ImageView expandIcon, statusIcon, rejectIcon;
  public OSSCustomFontTextView dateView, startTimeView, endTimeView, overtimeView, overtimeValueView, breakStartView, breakEndView, totalView, remarksView;
  public TextView startLabelView, endLabelView, breakLabelView, breakValueView, approvalText;
  public RelativeLayout approvalRow, breakRow;
  public LinearLayout durationBlock, noteContainer, approvalContainer;

  public static String formatDuration (long minutes) {

    String result;
    // The sign is dropped below, so -135 and 135 both become 2 hours 15 minutes: -135/60 is -2 and
    // the remainder is -15.
    long hoursPart=0, minutesPart=minutes;
    if (Math.abs (minutes)>=60) {
      hoursPart=minutes/60; minutesPart=minutes-(hoursPart*60);
    }

    hoursPart=Math.abs (hoursPart); minutesPart=Math.abs (minutesPart);

    // After abs both parts are non-negative: 135 gives 2 and 15, 45 gives 0 and 45, and 120 gives
    // 2 and 0. Each shape uses its own translation keys.
    if (minutesPart>0&&hoursPart>0) {
      result=StringHelper.appendTranslation (new StringBuilder ().append (hoursPart).append (LocaleManager.translate ("Common.Duration.Hour.Short")).append (" ").append (minutesPart), "Common.Duration.Minute.Short");

    } else if (minutesPart>0&&hoursPart==0) {
      result=StringHelper.appendTranslation (new StringBuilder ().append (minutesPart), "Common.Duration.Minute.Short");

    } else if (minutesPart==0&&hoursPart==0) {
      result=StringHelper.appendTranslation (new StringBuilder ("0"), "Common.Duration.Minute.Short");

    } else if (minutesPart==0&&hoursPart>0) {
      result=StringHelper.appendTranslation (new StringBuilder ().append (hoursPart), "Common.Duration.Hour.Short");

    } else result=StringHelper.appendTranslation (new StringBuilder ("0"), "Common.Duration.Minute.Short");

    return result;
  }

  public void loadTimecard () {

    // activeCall is inherited from BaseFragment. enqueue returns at once, and the result reaches
    // the TypedRetrofitCallback later.
    activeCall=apiClient.getApi ().getTimecard (this.timecardId);
    activeCall.enqueue (new TypedRetrofitCallback (this, 7));
  }

  public final void setStruckText (TextView textView, String setText, String textToStrike, boolean setReference) {

    // BufferType.SPANNABLE makes getText return a Spannable, which the cast on the next line
    // requires.
    textView.setText (setText, TextView.BufferType.SPANNABLE);
    Spannable spannable = (Spannable) textView.getText ();

    int referenceEnd=0;

    // textToStrike must be no longer than setText, or setSpan throws IndexOutOfBoundsException.
    // Only its length is used, not its content.
    spannable.setSpan (new ForegroundColorSpan (ContextCompat.getColor (getActivity (), 2131100471)), 0, textToStrike.length (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

    if (setReference) {
      textView.setTypeface (textView.getTypeface (), Typeface.NORMAL);
      referenceEnd=0+textToStrike.length ();
      // Bolds the remainder. For example, setText "12:00 13:00" with textToStrike "12:00" bolds
      // positions 5 to 11 and strikes 0 to 5.
      spannable.setSpan (new StyleSpan (Typeface.BOLD), referenceEnd, setText.length (), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    int strikeStart=0, strikeEnd=0+textToStrike.length ();
    // INCLUSIVE_EXCLUSIVE lets text inserted at the start join the strikethrough.
    spannable.setSpan (new StrikethroughSpan (), strikeStart, strikeEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

  }



  /** First row shown, kept across recreation. */
  public int fragmentIndex;

  /** One timecard has no row to select. */
  public void postSelection (int index, boolean checked) {
  }
}
