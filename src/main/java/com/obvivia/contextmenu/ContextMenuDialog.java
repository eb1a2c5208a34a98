package com.obvivia.contextmenu;

import com.telrolin.R;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import options.OptionItem;

import java.util.ArrayList;

/**
 * Class with a dialog to show a currently-opened contextual menu
 * **/
public class ContextMenuDialog extends DialogFragment {

  /**
   * Raw list read from the ITEMS argument and handed to OptionsAdapter as its rows.
   */
  public ArrayList mItems;

  /**
   * Null when built with newInstance, and the head section is then hidden.
   */
  public OptionItem mTitleItem;

  public String mButtonTitle;

  /**
   * Static, so the latest factory call sets the listener for every instance of this dialog. It is
   * not stored in the arguments.
   */
  public static OptionsAdapter.OnItemClickListener mItemListener;

  /**
   * Factory method to create new object and its attributes.
   *
   * @param titleItem Object with the title to display if you want to display its option.
   * @param items A list with the options of this context_menu
   * @param itemListener The functionality of each option will have.
   * @param buttonTitle the text to display at Cancel/Exit/Ok button
   * **/
  public static ContextMenuDialog newInstanceWithTitle(OptionItem titleItem, ArrayList<OptionItem> items,
                                                       OptionsAdapter.OnItemClickListener itemListener,
                                                       String buttonTitle) {
    ContextMenuDialog f = new ContextMenuDialog();

    Bundle args = new Bundle();
    // These keys must match the ones read in onCreate. putSerializable requires OptionItem to be
    // Serializable.
    args.putSerializable("ITEMS", items);
    args.putSerializable("TITLE_ITEM", titleItem);
    args.putSerializable("BUTTON_TITLE", buttonTitle);
    f.setArguments(args);
    mItemListener = itemListener;
    return f;
  }

  /**
   * Factory method to create new object and its attributes.
   *
   * @param items A list with the options of this context_menu
   * @param itemListener The functionality of each option will have.
   * @param buttonTitle the text to display at Cancel/Exit/Ok button
   * **/
  public static ContextMenuDialog newInstance(ArrayList<OptionItem> items,
                                              OptionsAdapter.OnItemClickListener itemListener,
                                              String buttonTitle) {
    ContextMenuDialog f = new ContextMenuDialog();

    Bundle args = new Bundle();
    args.putSerializable("ITEMS", items);
    args.putSerializable("BUTTON_TITLE", buttonTitle);
    f.setArguments(args);
    mItemListener = itemListener;
    return f;
  }

  @NonNull
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = super.onCreateDialog(savedInstanceState);
    Window window = dialog.getWindow();
    // requestFeature must run before setContentView, or the window throws.
    window.requestFeature(Window.FEATURE_NO_TITLE);
    dialog.setContentView(R.layout.context_menu_dialog_layout);
    // A transparent window background lets only the layout's own drawables show.
    window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    WindowManager.LayoutParams wlp = window.getAttributes();
    // Bottom gravity with a full-window size keeps the layout anchored to the bottom edge.
    wlp.gravity = Gravity.BOTTOM;
    window.setAttributes(wlp);
    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

    RelativeLayout parent = dialog.findViewById(R.id.container_parent);
    // Touching anywhere on the parent container dismisses the dialog.
    parent.setOnTouchListener(new DismissOnTouchListener(dialog));

    LinearLayout titleContainer = dialog.findViewById(R.id.container_head_content);
    if (mTitleItem != null) {
      ImageView titleIcon = dialog.findViewById(R.id.img_head_content);
      TextView titleText = dialog.findViewById(R.id.text_head_content);

      titleIcon.setImageResource(mTitleItem.icon);
      titleText.setText(mTitleItem.title);
    } else {
      titleContainer.setVisibility(View.GONE);
    }

    Button cancel = dialog.findViewById(R.id.btn_cancel);
    cancel.setOnClickListener(new DismissOnClickListener(dialog));
    cancel.setText(mButtonTitle);

    RecyclerView rv = dialog.findViewById(R.id.rv_sample);
    rv.setItemAnimator(new DefaultItemAnimator());
    rv.setAdapter(new OptionsAdapter(mItems, mItemListener));
    return dialog;
  }

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // onCreate runs before onCreateDialog, so these fields are set by the time the views are
    // built. getArguments returns null for an instance made with the bare constructor.
    mItems = (ArrayList) getArguments().getSerializable("ITEMS");
    mTitleItem = (OptionItem) getArguments().getSerializable("TITLE_ITEM");
    mButtonTitle = (String)  getArguments().getSerializable("BUTTON_TITLE");
  }

}
