/*
 * Dispatches one fixed Event, given at construction, through the shared EventDispatcher every time
 * the view it is attached to is clicked.
 */
package com.telrolin.activity;

import android.view.View;

import events.Event;
import events.EventDispatcher;

public final class ClickListener implements View.OnClickListener {
   public final Event event;

   public ClickListener(final Event event) {
      this.event = event;
   }

   @Override
   public final void onClick(final View v) {
      EventDispatcher.getInstance().dispatch(this.event);
   }
}
