/*
 * Holds public mutable fields with no logic of its own: a user, that user's availability for today
 * and tomorrow, a card view with its layout and four custom-font text views, and a selection flag.
 */
package availability.worker;

import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.telrolin.rest.model.OSSUser;
import com.telrolin.rest.model.availability.Availability;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import lifecycle2.LoggingFragment;

public class AvailabilityCardViewHolder extends LoggingFragment {

    public OSSUser user;
    public Availability todayAvailability;
    public Availability tomorrowAvailability;
    public CardView cardView;
    public LinearLayout container;
    public OSSCustomFontTextView titleView;
    public OSSCustomFontTextView priceView;
    public OSSCustomFontTextView badgeView;
    public OSSCustomFontTextView subtitleView;
    public boolean selected;
}
