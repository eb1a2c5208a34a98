/*
 * Runnable that carries one of two deferred actions, chosen by the constructor that built it and
 * recorded in mode. host and target are stored as Object and cast back in run to the types that
 * constructor took.
 */
package app.timeoff;

import android.os.Bundle;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.Q0_2;
import com.telrolin.timeoff.activity.employer.OSSEmployerTimeOffDetailActivity_;

public final class LifecycleRunnable implements Runnable
{
  public LifecycleRunnable(Q0_2 lifecycleFragment, LifecycleCallback callback, String key)
  {
    this.mode = 1;
    this.host = lifecycleFragment;
    this.target = callback;
    this.key = key;
  }

  public final int mode;
  public final Object host;
  public final String key;
  public final Object target;

  @Override
  public final void run()
  {
    switch(mode)
    {
      case 0:
      {
        // Mode 0 hands the layout, the activity and the message to callSuperS.
        OSSEmployerTimeOffDetailActivity_ activity = (OSSEmployerTimeOffDetailActivity_) host;
        String message = key;
        OSSEmployerTimeOffDetailActivity_.callSuperS((CoordinatorLayout) target, activity, message);
        return;
      }
      default:
      {
        // Replays the lifecycle states the fragment has already reached to the callback
        Q0_2 lifecycleFragment = (Q0_2) host;
        int state = lifecycleFragment.b;
        LifecycleCallback callback = (LifecycleCallback) target;
        // Callbacks are replayed in lifecycle order against the value in b; e.g. a b of 3 yields
        // onCreate, onStart and onResume, while a b of 0 or less yields none.
        if(state > 0)
        {
          Bundle savedState = lifecycleFragment.c;
          // The bundle stored under key is passed only when c holds a bundle; otherwise onCreate
          // gets null.
          callback.onCreate(savedState != null ? savedState.getBundle(key) : null);
        }
        if(lifecycleFragment.b >= 2)
          callback.onStart();
        if(lifecycleFragment.b >= 3)
          callback.onResume();
        if(lifecycleFragment.b >= 4)
          callback.onStop();
        if(lifecycleFragment.b >= 5)
          callback.onDestroy();
        return;
      }
    }
  }

  public LifecycleRunnable(CoordinatorLayout layout, OSSEmployerTimeOffDetailActivity_ activity, String message)
  {
    this.mode = 0;
    this.host = activity;
    this.key = message;
    this.target = layout;
  }
}
