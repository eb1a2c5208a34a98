package com.obvivia.views;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.telrolin.activity.shift.employer.FilterPositionActivity_;

import app.schedule.employer.EmployerScheduleFragment;

import java.util.ArrayList;

/**
 * This is used in case there is certain text name that needs to be clickable
 * for certain activity in order to open filters Activity, Fragment
 * **/
public final class OpenFilterClickListener implements View.OnClickListener {

  public final OSSEmptyView.ClickableTextListener listener;

  public OpenFilterClickListener(OSSEmptyView.ClickableTextListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    if (listener != null) {
      // The listener must be an EmployerScheduleFragment that has a parent fragment. Anything else
      // fails at this line.
      Fragment parentFragment = ((EmployerScheduleFragment) listener).getParentFragment();
      FragmentActivity activity = parentFragment.getActivity();
      Intent intent = new Intent(activity, FilterPositionActivity_.class);
      // The filter screen always opens with an empty offsiteLocations list.
      intent.putExtra("offsiteLocations", new ArrayList<>());
      // Started from the parent fragment, so that fragment's onActivityResult receives the result
      // under request code 11.
      parentFragment.startActivityForResult(intent, 11);
    }
  }
}
