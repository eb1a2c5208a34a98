/*
 * Renders each interaction as a row with the applicant's avatar, name and a status icon, inflating
 * a row once and reusing it through an AvatarViewHolder tag. Every row gets the same gray-tinted
 * icon with no background, whatever the interaction's status. inflater and interactions are public
 * fields the caller sets after construction, before the list asks for rows.
 */
package app.ui.applicants;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public final class InteractionAvatarAdapter extends ArrayAdapter {

    public ArrayList<OSSInteraction> interactions;
    public LayoutInflater inflater;

    /**
     * Only forwards to ArrayAdapter; nothing here fills interactions or inflater, yet getCount and
     * getView dereference both.
     */
    public InteractionAvatarAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public int getCount() {
        return interactions.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // check if the view exists
        AvatarViewHolder holder = null;
        // A recycled view lacking a holder tag falls through to a fresh inflation.
        if (convertView != null) {
            holder = (AvatarViewHolder) convertView.getTag();
        }

        // create the view if it doesn't exist
        if (holder == null) {
            holder = new AvatarViewHolder();
            convertView = inflater.inflate(2131558820, parent, false);
            holder.nameText = (OSSCustomFontTextView) convertView.findViewById(2131363536);
            holder.statusIcon = (ImageView) convertView.findViewById(2131363283);
            holder.avatar = (OSSUserIcon) convertView.findViewById(2131363485);
            convertView.setTag(holder);
        }

        OSSInteraction interaction = interactions.get(position);

        // applicant must be non-null, as its name and avatar_url are read directly.
        OSSUser user = interaction.applicant;
        holder.avatar.bindUser(user.name, user.avatar_url);
        holder.nameText.setText(interaction.applicant.name);
            holder.statusIcon.setImageResource(2131231288);
            holder.statusIcon.setBackgroundResource(0);
            holder.statusIcon.setColorFilter(Color.GRAY);

        // return the view
        return convertView;
    }

    public final class AvatarViewHolder {

        public ImageView statusIcon;
        public OSSUserIcon avatar;
        public OSSCustomFontTextView nameText;
    }

}
