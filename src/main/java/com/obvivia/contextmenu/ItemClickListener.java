/*
 * Ties one option item to a row's click and passes that item to the item listener when the row is
 * tapped.
 */
package com.obvivia.contextmenu;

import android.view.View;

import options.OptionItem;

/**
 * Class to handle clicks managed by an internal view DialogFragment.
 * **/
public final class ItemClickListener implements View.OnClickListener {

  public final OptionsAdapter.OnItemClickListener listener;
  public final OptionItem item;

  public ItemClickListener(OptionsAdapter.OnItemClickListener listener, OptionItem item) {
    this.listener = listener;
    this.item = item;
  }

  @Override
  public void onClick(View v) {
    // With a null listener the tap does nothing.
    if (listener != null) {
      listener.onItemClick(item);
    }
  }
}
