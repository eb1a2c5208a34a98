/*
 * Removes the tapped thumbnail's URI from the adapter's list, which is the fragment's attachment
 * list, and then redraws.
 */
package app.logbook;

import android.view.View;

import java.util.List;

public final class RemoveAttachmentClickListener implements View.OnClickListener {
    public final BaseAttachmentFragment.AttachmentAdapter adapter;
    public final BaseAttachmentFragment.AttachmentViewHolder holder;

    @Override
    public void onClick(View view) {
        List uris = adapter.uris;
        int position = holder.getAdapterPosition();
        // NO_POSITION (-1) means the row is not bound to a current item, so the click is ignored.
        if (position < 0) {
            return;
        }
        uris.remove(position);
        adapter.notifyDataSetChanged();
    }

    public RemoveAttachmentClickListener(BaseAttachmentFragment.AttachmentAdapter adapter, BaseAttachmentFragment.AttachmentViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
