/*
 * RecyclerView adapter that turns a list of option items into rows with a circular icon and a
 * title, and sends every row tap to one item listener. onCreateViewHolder inflates a row and
 * caches its three views in the holder. onBindViewHolder fills those views from the item at the
 * given position and attaches a fresh ItemClickListener, so a recycled row reports its current
 * item. By default the listener interface passes onItemClick on to onItemClick2.
 */
package com.obvivia.contextmenu;

import com.telrolin.R;

import app.camera.util.ViewInflater;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obvivia.views.imageviews.CircularImageView;

import androidx.core.content.ContextCompat;

import options.OptionItem;

import java.util.List;

public final class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  public final List<OptionItem> mItems;
  public final OnItemClickListener mListener;

  public OptionsAdapter(List<OptionItem> items, OnItemClickListener mListener) {
    this.mItems = items;
    this.mListener = mListener;
  }

  @Override
  public int getItemCount() {
    // The list is kept by reference, not copied, so changes to it show only after the adapter is
    // notified.
    return mItems.size();
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = ViewInflater.inflate(parent, R.layout.list_item_option_context_menu, parent, false);

    OptionViewHolder mViewHolder = new OptionViewHolder(view);

    mViewHolder.titleView = view.findViewById(R.id.text_cell_option_name);
    mViewHolder.iconView = view.findViewById(R.id.img_cell_option_icon);
    mViewHolder.container = view.findViewById(R.id.container_option);

    return mViewHolder;
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder only ever creates OptionViewHolder instances.
    OptionViewHolder optionHolder = (OptionViewHolder) holder;
    OptionItem item = mItems.get(position);
    optionHolder.iconView.setImage(item.icon);
    optionHolder.iconView.setImageViewBackground(ContextCompat.getColor(optionHolder.iconView.getContext(), R.color.colorPrimary));
    optionHolder.titleView.setText(item.title);
    // A new listener on each bind captures this position's item and replaces the one left from the
    // row's previous use.
    ItemClickListener itemListener = new ItemClickListener(mListener, item);
    optionHolder.container.setOnClickListener(itemListener);
  }

  public interface OnItemClickListener {
    /**
     * By default the tap goes on to onItemClick2, so an implementer may override either method; if
     * neither is overridden, a tap does nothing.
     */
    default void onItemClick(OptionItem position) {
      onItemClick2(position);
    }

    /** The name some screens give their handler; onItemClick hands the tap on to it. */
    default void onItemClick2(OptionItem item) {
    }
  }

  /**
   * As an inner class, each holder keeps a reference to its adapter. Its view fields start as null
   * and are filled by onCreateViewHolder.
   */
  public final class OptionViewHolder extends RecyclerView.ViewHolder {

    public CircularImageView iconView;
    public TextView titleView;
    public LinearLayout container;

    public OptionViewHolder(View view) {
      super(view);
    }
  }
}
