/*
 * ListView adapter that shows users with a check icon taken from the parallel checked array.
 * getView reuses rows through a holder kept in the view's tag. buildInteractions collects the ids
 * of the checked users into an OSSInteractions. The constructor sets none of inflater, checked or
 * users, so all three must be assigned before use.
 */
package app.shifts;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telrolin.rest.model.OSSInteractions;
import com.telrolin.rest.model.OSSUser;
import com.obvivia.views.imageviews.OSSUserIcon;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;

public final class UserSelectionAdapter extends ArrayAdapter {
    public LayoutInflater inflater;
    public boolean[] checked;
    public ArrayList<OSSUser> users;

    /**
     * Walks checked by index and takes the user at the same index. The length of checked sets the
     * count, so users needs at least that many entries.
     */
    public final OSSInteractions buildInteractions() {
        OSSInteractions oSSInteractions = new OSSInteractions();
        ArrayList<String> arrayList = new ArrayList<String>();
        int n = 0;
        while (n < this.checked.length) {
            if (this.checked[n])
                arrayList.add(this.users.get(n).id);
            ++n;
        }
        // interactions is assigned only when at least one user is checked. With none checked, the
        // object keeps its default field value.
        if (arrayList.size() > 0) {
            oSSInteractions.interactions = arrayList;
        }
        return oSSInteractions;
    }

    @Override
    public final int getCount() {
        return this.users.size();
    }

    @Override
    public final long getItemId(int n) {
        // The position doubles as the item id.
        return n;
    }

    @Override
    public final View getView(int n, View view, ViewGroup viewGroup) {
        Object object;
        // A recycled view supplies its holder from its tag. Otherwise a new row is inflated below.
        if (view != null)
            object = (UserViewHolder) view.getTag();
        else
            object = null;
        if (object == null) {
            object = new UserViewHolder();
            view = this.inflater.inflate(2131558820, viewGroup, false);
            ((UserViewHolder) object).nameText = (OSSCustomFontTextView) view.findViewById(2131363536);
            ((UserViewHolder) object).checkIcon = (ImageView) view.findViewById(2131363283);
            ((UserViewHolder) object).userIcon = (OSSUserIcon) view.findViewById(2131363485);
            // Storing the holder lets later calls for this view skip the three lookups.
            view.setTag(object);
        }
        ((UserViewHolder) object).userIcon.bindUser(this.users.get(n).name, this.users.get(n).avatar_url);
        ((UserViewHolder) object).nameText.setText(this.users.get(n).name);
        ImageView checkIcon = ((UserViewHolder) object).checkIcon;
        // Both branches set an image, so a reused row always reflects checked[n] and never the
        // previous user's state.
        if (this.checked[n])
            checkIcon.setImageResource(2131231585); else
            checkIcon.setImageResource(2131231584);
        return view;
    }

    public UserSelectionAdapter(Context context, int n) {
        super(context, n);
    }

    /**
     * Holds the check icon, name text and avatar views of one user row.
     */
    public final class UserViewHolder {
        public ImageView checkIcon;
        public OSSCustomFontTextView nameText;
        public OSSUserIcon userIcon;
    }
}
