/*
 * Extends AvailabilityLineView with a one-time inflation hook. The constructor gives the view its
 * own MultiTypeHandler and installs it as MultiTypeHandler.currentBinder just while
 * registerListener(this) runs. onFinishInflate then calls that handler's notifyListeners once,
 * guarded by inflated, before the parent's own onFinishInflate.
 */
package com.telrolin.views;

import app.binding.ViewFinder;
import app.binding.ViewReadyListener;

import app.di.MultiTypeHandler;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import widgets.AvailabilityLineView;

public final class AvailabilityLineView_ extends AvailabilityLineView implements ViewFinder, ViewReadyListener {
    public AvailabilityLineView_(Context context, AttributeSet attrs) {

        super(context, attrs);

        this.inflated = false;
        this.handler = new MultiTypeHandler(13);

        var previous = MultiTypeHandler.currentBinder;
        MultiTypeHandler.currentBinder = this.handler;
        MultiTypeHandler.registerListener(this);

        // Restores the binder that was current before, so the swap covers only the
        // registerListener call.
        MultiTypeHandler.currentBinder = previous;
    }

    @Override
    public final void onViewReady(ViewFinder viewFinder) {
        new Paint().setStyle(Paint.Style.FILL);
    }

    @Override
    public final void onFinishInflate() {

        if (!this.inflated) {

            this.inflated = true;

            this.handler.notifyListeners(this);
        }

        super.onFinishInflate();
    }

    public boolean inflated;
    public final MultiTypeHandler handler;
}
