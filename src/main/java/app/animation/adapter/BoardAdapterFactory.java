package app.animation.adapter;

import android.widget.BaseAdapter;

import app.animation.AnimationAdapter;

/**
 * Lets the rows of the wrapped list fade in as they first appear: the alpha animation comes from
 * AnimationAdapter, and this adds none of its own.
 */
public final class BoardAdapterFactory extends AnimationAdapter {
    public BoardAdapterFactory(BaseAdapter delegate) {
        super(delegate);
    }

    @Override
    public P4.a_2[] getAnimators() {
        return new P4.a_2[0];
    }
}
