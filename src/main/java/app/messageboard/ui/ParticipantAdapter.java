/*
 * ListView adapter that shows each message participant's name and avatar, plus the time they last
 * viewed posts. Row views are reused through a holder kept in each view's tag. The count comes
 * from the participants field rather than ArrayAdapter's own items. New rows are inflated with
 * mInflater, which the constructor does not set.
 */
package app.messageboard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telrolin.rest.model.message.MessageParticipant;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import util.DateUtils2;

import java.util.ArrayList;

public final class ParticipantAdapter extends ArrayAdapter {
    public ArrayList<MessageParticipant> participants;
    public LayoutInflater mInflater;

    @Override
    public final int getCount() {
        return this.participants.size();
    }

    @Override
    public final long getItemId(int i) {
        // Each item id is just its position.
        return (long) i;
    }

    public final class ParticipantViewHolder {
        public OSSCustomFontTextView name;
        public OSSCustomFontTextView time;
        public OSSUserIcon avatar;
    }

    public ParticipantAdapter(Context context, int i) {
        super(context, i);
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ParticipantViewHolder participantViewHolder;
        // A null convertView gets a fresh row whose holder is stored in its tag. A recycled view
        // reuses the holder from its tag, so child lookups happen once per row.
        if (view == null) {
            view = this.mInflater.inflate(2131558795, viewGroup, false);
            participantViewHolder = new ParticipantViewHolder();
            participantViewHolder.name = (OSSCustomFontTextView) view.findViewById(2131362705);
            participantViewHolder.time = (OSSCustomFontTextView) view.findViewById(2131363285);
            participantViewHolder.avatar = (OSSUserIcon) view.findViewById(2131363485);
            view.setTag(participantViewHolder);
        } else {
            participantViewHolder = (ParticipantViewHolder) view.getTag();
        }
        if (this.participants.get(i).viewed_posts_at != null) {
            // Shortens the meridiem marker, e.g. "Mar 05, 3:07PM" becomes "Mar 05, 3:07p". Text
            // holding neither AM nor PM is kept as is.
            String viewedAt = DateUtils2.format(this.participants.get(i).viewed_posts_at, "MMM dd, h:mma");
            if (viewedAt.contains("AM")) {
                viewedAt = viewedAt.replace("AM", "a");
            } else if (viewedAt.contains("PM")) {
                viewedAt = viewedAt.replace("PM", "p");
            }
            participantViewHolder.time.setText(viewedAt);
        } else {
            // Cleared explicitly so a recycled row does not keep another participant's time.
            participantViewHolder.time.setText("");
        }
        participantViewHolder.name.setText(this.participants.get(i).name);
        participantViewHolder.avatar.bindUser(this.participants.get(i).name, this.participants.get(i).avatar_url);
        return view;
    }
}
