/*
 * Shows a plain screen whose toolbar has an up button and an empty title. onCreate installs
 * lifecycleHelper as the static MultiTypeHandler binder during super.onCreate, restores the
 * previous binder, then sets the layout. Each setContentView overload then notifies
 * lifecycleHelper's listeners with this activity as the ViewFinder, and onViewReady binds the
 * toolbar and the title view.
 */
package com.telrolin.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import com.obvivia.views.textviews.OSSCustomFontTextView;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;
import app.di.MultiTypeHandler;

public final class OSSEmptyActivity_
  extends BaseActivity
  implements ViewFinder, ViewReadyListener
{
  public final MultiTypeHandler lifecycleHelper = new MultiTypeHandler(13);
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    MultiTypeHandler previous = MultiTypeHandler.currentBinder;
    MultiTypeHandler.currentBinder = lifecycleHelper;
    MultiTypeHandler.registerListener(this);
    super.onCreate(savedInstanceState);
    // Restores the binder saved above, so lifecycleHelper is installed only for the duration of
    // super.onCreate.
    MultiTypeHandler.currentBinder = previous;
    setContentView(2131558457);
  }
  
  @Override
  public final void onViewReady(ViewFinder f)
  {
    toolbar = ((Toolbar)f.findViewById2(2131363338));
    titleText = ((OSSCustomFontTextView)f.findViewById2(2131363318));
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);
    titleText.setText("");
  }
  
  @Override
  public final void setContentView(int layoutResID)
  {
    // Notifies listeners only after super has installed the content, so view lookups find the new
    // layout.
    super.setContentView(layoutResID);
    lifecycleHelper.notifyListeners(this);
  }
  
  @Override
  public final void setContentView(View view, ViewGroup.LayoutParams params)
  {
    super.setContentView(view, params);
    lifecycleHelper.notifyListeners(this);
  }
  
  @Override
  public void setContentView(View view)
  {
    super.setContentView(view);
    lifecycleHelper.notifyListeners(this);
  }
}
