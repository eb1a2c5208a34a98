package com.obvivia.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvivia.R;
import com.obvivia.views.textviews.OSSCustomFontTextView;

/**
 * Reusable view for updating some views content
 * like: an icon, a title, a clickable text and a filter interaction for about
 * any fragment that needs to show up an empty screen background with information pushed
 * **/
public class OSSEmptyView extends RelativeLayout {

  public final OSSCustomFontTextView titleView, clickableView;
  public final ImageView iconView;

  /**
   * Only the XML constructor exists, so this view comes from layouts. Inflating with this as root
   * attaches the children here and returns this view, so the lookups below search those children.
   */
  public OSSEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.custom_view_empty_default, this);
    titleView = view.findViewById(R.id.custom_title_empty_view);
    clickableView = view.findViewById(R.id.custom_subTitle_empty_view);
    iconView = view.findViewById(R.id.icon_empty_view);
  }

  /**
   * Customizable feature to be able to set icon and text view info.
   * */
  public final void setIconAndContent(int drawableId, String content) {
    // Zero hides the icon. Other ids leave its visibility as it was, so a hidden icon stays hidden
    // until setIconVisibility is called.
    if (drawableId == 0) {
      iconView.setVisibility(GONE);
    }

    iconView.setImageResource(drawableId);
    titleView.setText(content);

  }

  /**
   * Customizable feature to set text to be clickable, which will also can be converted in an event
   * and handle it's performing on every instance where this view is set in layout
   * for the current purpose was to open filter screen upon to text click..
   * */
  public void setClickableText(String clickableText){

    clickableView.setText(clickableText);
  }

  /**
   * Callback related to clickable text in order to notify every activity/fragment/view instances
   * linked to this view
   * */
  public void setClickableTextListener(ClickableTextListener listener){
    // Each call replaces the text's click handler. A null listener makes clicks do nothing.
    OpenFilterClickListener eventListener = new OpenFilterClickListener(listener);
    clickableView.setOnClickListener(eventListener);
  }

  /**
   * Only to set text view from outside by passing the string content
   * */
  public void setContent(String content){
    titleView.setText(content);
  }

  /**
   *Filter color to perform with image asset at 'icon_empty_view'
   * */
  public void setFilter(int colorResource){
    iconView.setColorFilter(colorResource);
  }

  /**
   * Text color to apply to the content text view
   * */
  public void setFontColor(int fontId){
    titleView.setTextColor(fontId);
  }

  /**
   * Sets the visibility of the icon from outside
   * */
  public void setIconVisibility(int visibility){
    iconView.setVisibility(visibility);
  }

  public void setVisibilityClickableText(int visibility) {
    clickableView.setVisibility(visibility);
  }

  /**
   * Will determine the clickable event for text used..
   * */
  public interface ClickableTextListener {

  }

  // Other names that callers use for setIconAndContent.
  public final void set(int drawableId, String content) {
    setIconAndContent(drawableId, content);
  }

  public final void show(int drawableId, String content) {
    setIconAndContent(drawableId, content);
  }
}
