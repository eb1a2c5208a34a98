/*
 * Turns a list of interactions into at most five avatar views, inflating each row once and reusing
 * it through a StripViewHolder stored as the view's tag. A selected array indexed like the list
 * decides which avatars get a highlight background, and each interaction's status sets the
 * avatar's opacity; both are set on every bind so a recycled view carries neither over from its
 * last row.
 */
package app.ui.applicants;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.imageviews.OSSUserIcon;

import java.util.ArrayList;

public final class AvatarStripAdapter extends ArrayAdapter<OSSInteraction> {
    public final Context context;
    public final ArrayList<OSSInteraction> interactions;
    public final int maxCount;
    public boolean[] selected;
    public AvatarStripAdapter(Context context, ArrayList<OSSInteraction> values, Integer maxCount) {
        super(context, 2131558842, values);
        this.context = context;
        this.interactions = values;
        this.maxCount = maxCount;
        // selected is sized once from the list here and stays null for a null or empty list;
        // getCount is 0 in both cases, so getView never reads it then.
        if (null != values && values.size() > 0)
            selected = new boolean[values.size()];
    }

    @Override
    public int getCount() {
        // A null list gives no rows; otherwise the count is capped at five, so 8 interactions show
        // 5 and 3 show 3.
        if (null == this.interactions)
            return 0;

        // Show up to 5 avatars
        return this.interactions.size() <= 5 ? this.interactions.size() : 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            convertView = inflater.inflate(2131558842, parent, false);

            StripViewHolder holder = new StripViewHolder();
            holder.avatar = (OSSUserIcon) convertView.findViewById(2131363485);
            convertView.setTag(holder);
        }

        StripViewHolder holder = (StripViewHolder) convertView.getTag();
        OSSInteraction interaction = this.interactions.get(position);
        OSSUser user = interaction.applicant;
        holder.avatar.bindUser(user.name, user.avatar_url);

        // Resetting to 0 for unselected rows clears a highlight left by the row this view showed
        // before.
        if (selected[position])
            holder.avatar.setBackgroundResource(2131230849);
        else
            holder.avatar.setBackgroundResource(0);

        // status must be non-null; invited avatars are dimmed to alpha 70, while applied and every
        // other status are opaque at 255.
        if (interaction.status.equals("applied")) {
            holder.avatar.setAlpha(255);
        } else if (interaction.status.equals("invited")) {
            holder.avatar.setAlpha(70);
        } else {
            holder.avatar.setAlpha(255);
        }


        return convertView;
    }

    public final class StripViewHolder {
        public OSSUserIcon avatar;
    }
}
