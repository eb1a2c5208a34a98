/*
 * Attached in ShiftApplicantsActivity.init to showAnimation. When that animation starts it clears
 * warningsShowing, and when it ends it sets the warnings container GONE, so the panel is both
 * marked and made hidden.
 */
package com.telrolin.shift.activity;

import android.view.View;
import android.view.animation.Animation;

public final class HideAnimationListener
    implements Animation.AnimationListener
{


    public final ShiftApplicantsActivity ossShiftApplicantActivity;

    public HideAnimationListener(OSSShiftApplicantActivity_ ossshiftapplicantactivity)
    {
        super();
        ossShiftApplicantActivity = ossshiftapplicantactivity;
    }

    public final void onAnimationEnd(Animation animation1)
    {
        ossShiftApplicantActivity.warningsContainer.setVisibility(View.GONE);
    }

    public final void onAnimationRepeat(Animation animation1)
    {
    }

    public final void onAnimationStart(Animation animation1)
    {
        ossShiftApplicantActivity.warningsShowing = false;
    }
}
