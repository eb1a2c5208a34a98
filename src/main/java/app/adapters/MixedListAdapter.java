/*
 * Builds rows for a mixed list of credentials and picks one of two row layouts for each item by
 * whether it uses a token. Token rows show the token in upper case with fixed margins. Other rows
 * show a domain and mark it as selected through a parallel boolean array. The caller must set
 * context, items and checked before the list asks for rows, and checked must have at least as many
 * entries as items.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.session.Credentials;
import app.model.session.LoginCredentials;
import app.model.session.TokenCredentials;

import com.telrolin.R;

import java.util.ArrayList;

public final class MixedListAdapter extends BaseAdapter {

    public Context context;
    /**
     * Each entry is shown as a token row or a domain row, chosen again on every getView call.
     */
    public ArrayList<Credentials> items;
    /**
     * Indexed by the same position as items, and read only for rows that are not token rows.
     */
    public boolean[] checked;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused, so every call inflates a new row; a recycled view could
        // have the other of the two layouts.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView;

        // usesToken() decides the cast. A token item must be a TokenCredentials, and any other item
        // must be a LoginCredentials.
        if(items.get(position).usesToken()) {
            rowView = inflater.inflate(R.layout.row_workers_token, parent, false);
            TextView tokenView = (TextView) rowView.findViewById(R.id.token);
            tokenView.setText(((TokenCredentials)items.get(position)).token.toUpperCase());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tokenView.getLayoutParams();
            // setMargins takes pixels, not dp: 30 on the left and right, 60 on top, 0 at the
            // bottom.
            lp.setMargins(30, 60, 30, 0);
            tokenView.setLayoutParams(lp);
        } else {
            rowView = inflater.inflate(R.layout.row_workers_server2, parent, false);
            TextView domainView = (TextView) rowView.findViewById(R.id.domain);
            domainView.setText(((LoginCredentials)items.get(position)).domain);

            ImageView checkIcon = (ImageView) rowView.findViewById(R.id.check_icon);
            // A checked row gets bold text and a visible icon; INVISIBLE hides the icon but keeps
            // its space in the layout.
            if(checked[position]) {
                domainView.setTypeface(null, Typeface.BOLD);
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                domainView.setTypeface(null, Typeface.NORMAL);
                checkIcon.setVisibility(View.INVISIBLE);
            }
        }

        return rowView;
    }

}
