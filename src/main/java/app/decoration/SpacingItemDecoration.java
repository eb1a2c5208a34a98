package app.decoration;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A {@link RecyclerView.ItemDecoration} that applies equal sized spacing
 * to all four edges of each item.
 */
public final class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
    /**
     * Applied on all four sides, so neighbouring items end up 2 * spacing apart.
     */
    public int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        super.getItemOffsets(outRect, view, parent, state);

        outRect.set(spacing, spacing, spacing, spacing);
    }
}
