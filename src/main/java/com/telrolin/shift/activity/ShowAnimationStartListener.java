/*
 * Attached in ShiftApplicantsActivity.init to hideAnimation, which ApplicantItemClickListener
 * starts when it reveals the warnings panel. It sets warningsShowing to true as that animation
 * starts and ignores end and repeat.
 */
package com.telrolin.shift.activity;

import android.view.animation.Animation;

public final class ShowAnimationStartListener implements Animation.AnimationListener
{


    public final ShiftApplicantsActivity ossShiftApplicantActivity;

    public ShowAnimationStartListener(OSSShiftApplicantActivity_ ossshiftapplicantactivity)
    {
        super();
        ossShiftApplicantActivity = ossshiftapplicantactivity;
    }

    public final void onAnimationEnd(Animation animation1)
    {
    }

    public final void onAnimationRepeat(Animation animation1)
    {
    }

    public final void onAnimationStart(Animation animation1)
    {
        ossShiftApplicantActivity.warningsShowing = true;
    }
}
