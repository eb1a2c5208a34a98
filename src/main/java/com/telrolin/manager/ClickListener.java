package com.telrolin.manager;

import android.view.View;

import dispatch.Action;
import dispatch.ActionDispatcher;

public final class ClickListener implements View.OnClickListener {
    public final Action action;

    public ClickListener(Action action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        ActionDispatcher dispatcher = ActionDispatcher.getInstance();
        dispatcher.dispatch(this.action);
    }
}
