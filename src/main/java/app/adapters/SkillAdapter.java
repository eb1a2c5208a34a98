/*
 * Lists skill items as rows showing a title and an optional hourly rate. When
 * AppUtils.useAltPrefKey is set and the item has a colour index, the row also gets a coloured
 * background and icon. getView inflates a row only when no view is recycled, caching its views in
 * a SkillViewHolder stored as the row's tag, then fills it from skills.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.telrolin.manager.AppUtils;
import com.telrolin.manager.LocaleManager;
import com.telrolin.manager.SessionManager;
import com.telrolin.rest.model.OSSSkillList;
import com.telrolin.rest.model.OSSSkillSetItem;
import com.obvivia.views.textviews.OSSCustomFontTextView;

import java.util.ArrayList;
import java.util.List;

public final class SkillAdapter extends ArrayAdapter<OSSSkillSetItem> {
	public LayoutInflater inflater;
	public boolean showRate;
	/**
	 * getView reads rows from this list, not from the one passed to the constructor.
	 */
	public ArrayList<OSSSkillSetItem> skills;

	public SkillAdapter(Context context, int resourceId, List item) {
		super(context, resourceId, item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row;
		SkillViewHolder holder;
		OSSSkillSetItem item = skills.get(position);
		// A recycled convertView already carries its holder in its tag, so only new rows pay for
		// inflation and view lookups.
		if (convertView == null) {
			holder = new SkillViewHolder();
			row = inflater.inflate(2131558805, parent, false);
			holder.titleView = (OSSCustomFontTextView) row.findViewById(2131363146);
			holder.rateView = (OSSCustomFontTextView) row.findViewById(2131362942);
			holder.iconView = (ImageView) row.findViewById(2131363141);
			holder.backgroundView = (ImageView) row.findViewById(2131362114);
			row.setTag(holder);
		} else {
			row = convertView;
			holder = (SkillAdapter.SkillViewHolder) convertView.getTag();
		}

		String titleString = item.title;
		// A null title falls back to the name OSSSkillList gives for skill_set_id.
		if (titleString == null) {
			holder.titleView.setText(OSSSkillList.getSkillName(item.skill_set_id.intValue()));
		} else {
			holder.titleView.setText(titleString);
		}

		if (showRate) {
			holder.rateView.setVisibility(View.VISIBLE);
			// Rates are stored in hundredths. A rate of 0 shows the no-rate text, while 1250
			// becomes 12.5, formatted in the session company's currency and shown bold before " /"
			// and the translated hour word.
			if ((float) item.rate.intValue() / 100.0f == 0.0f) {
				holder.rateView.setText(LocaleManager.translate("Profile.Skill.NoRate"));
			} else {
				String rateString = String.format(AppUtils.formatCurrency((double) item.rate.intValue() / 100.0, SessionManager.getInstance().company.currency));
				holder.rateView.setText(Html.fromHtml("<b>" + rateString + "</b> /" + LocaleManager.translate("Common.Hour")));
			}
		} else {
			holder.rateView.setVisibility(View.GONE);
		}

		if (AppUtils.useAltPrefKey && item.color_index != null) {
			holder.backgroundView.setVisibility(View.VISIBLE);
			// mutate gives these drawables their own state, so tinting one row's background or
			// icon does not recolour others sharing the same resource.
			holder.backgroundView.getBackground().mutate().setColorFilter(Color.parseColor(SessionManager.getInstance().getColor(item.color_index)), PorterDuff.Mode.SRC_IN);
			holder.iconView.getDrawable().mutate().setColorFilter(Color.parseColor(SessionManager.getInstance().getColorAt(item.color_index.intValue())), PorterDuff.Mode.SRC_IN);
		} else {
			holder.backgroundView.setVisibility(View.GONE);
		}
		return row;
	}

	//for view holder
	public final class SkillViewHolder {
		public ImageView backgroundView;
		public OSSCustomFontTextView rateView;
		public OSSCustomFontTextView titleView;
		public ImageView iconView;
	}
}
