/*
 * Adapter over a country list whose main view shows only the flag, while each drop-down row shows
 * flag, name and dial code. Both views inflate the same layout resource. Drop-down rows cache
 * their child views in a ViewHolder stored as the row's tag.
 */
package app.country;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.obvivia.views.textviews.OSSCustomFontTextView;
import com.telrolin.R;

import java.util.ArrayList;

public final class CountryAdapter extends ArrayAdapter<Country> {
    public final ArrayList<Country> countries;
    public final LayoutInflater inflater;


    public static final class ViewHolder {
        public OSSCustomFontTextView nameView;
        public OSSCustomFontTextView dialCodeView;
        public ImageView flagView;
    }

    public CountryAdapter(FragmentActivity activity, ArrayList countriesList) {
        // No resource id and no items are handed to ArrayAdapter. Count and rows come from the
        // stored list, which is kept by reference, so later changes to it show up here.
        super(activity, 0);
        this.countries = countriesList;
        this.inflater = LayoutInflater.from(activity);

    }

    @Override
    public final int getCount() {
        return this.countries.size();
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, and only its flag image is rebound.
        if (convertView == null) {
            convertView = this.inflater.inflate(2131558690, parent, false);
        }


        ((ImageView) convertView.findViewById(R.id.flagImage)).setImageResource(this.countries.get(position).flagResId);
        return convertView;
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        CountryAdapter.ViewHolder holder;
        // Child views are looked up once per inflated row; recycled rows get their holder back
        // from the tag instead of searching the hierarchy again.
        if (convertView == null) {
            convertView = inflater.inflate(2131558690, parent, false);
            holder = new CountryAdapter.ViewHolder();
            holder.flagView = convertView.findViewById(R.id.flagImage);
            holder.nameView = convertView.findViewById(R.id.countryName);
            holder.dialCodeView = convertView.findViewById(R.id.countryDialCode);
            convertView.setTag(holder);
        } else {
            holder = (CountryAdapter.ViewHolder) convertView.getTag();
        }
        Country country = this.countries.get(position);
        // A null entry leaves a recycled row showing its previous contents.
        if (country != null) {
            holder.nameView.setText(country.name);
            holder.dialCodeView.setText(country.dialCode);
            holder.flagView.setImageResource(country.flagResId);
        }
        return convertView;
    }
}
