/*
 * Compound row view that inflates its cell layout into itself and keeps references to three text
 * views, a container and a divider for callers to fill in. It has no behaviour of its own.
 */
package com.obvivia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvivia.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

public class ShiftCellView extends LinearLayout {

  public final LinearLayout container;
  public final TextView tertiaryText;
  public final View divider;
  public final OSSCustomFontTextView primaryText, secondaryText;

  public ShiftCellView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    // Passing this as the root makes the inflated views children of this LinearLayout, so the
    // lookups below search that tree.
    View view = inflater.inflate(R.layout.custom_view_cell_business, this);
    primaryText = view.findViewById(R.id.primary_text);
    secondaryText = view.findViewById(R.id.secondary_text);
    tertiaryText = view.findViewById(R.id.tertiary_text);
    container = view.findViewById(R.id.container_bisiness);
    divider = view.findViewById(R.id.divider);
  }
}
