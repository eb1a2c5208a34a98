/*
 * Holds PlacePrediction rows for a RecyclerView and binds each row's primary and secondary text
 * into the inflated list_item_address layout. AddressFilter fills it: performFiltering asks
 * placesClient for autocomplete predictions on the filter's worker thread, then publishResults
 * records the query in searchText and swaps the rows in through setItems. placesClient and
 * listener are public fields that the code uses without checks, so they must be set before a
 * filter runs or a row is tapped.
 */
package places;

import android.text.style.StyleSpan;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.places.PlacePrediction;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import com.telrolin.R;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The addresses offered on the address search screen: the schedule's recent addresses, or the
 * Places suggestions for the typed text. A tapped row goes to the listener.
 */
public final class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {

    public interface AddressClickListener {
        void onAddressSelected(PlacePrediction place);
    }

    public String searchText;
    public PlacesClient placesClient;
    public AddressClickListener listener;
    public ArrayList<PlacePrediction> items = new ArrayList<>();

    /**
     * The places are copied into a new list, so later changes to the caller's list do not reach
     * the rows; every row is then redrawn, and an empty list leaves no rows.
     */
    public void setItems(ArrayList<PlacePrediction> places) {
        items = new ArrayList<>(places);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AddressViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_address, parent, false));
    }

    @Override
    public void onBindViewHolder(AddressViewHolder holder, int position) {
        final PlacePrediction place = items.get(position);
        holder.labelText.setText(place.primaryText);
        holder.addressText.setText(place.secondaryText);
        // Each bind replaces the click listener, so a recycled holder reports the prediction of
        // the row it now shows, not the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onAddressSelected(place);
            }
        });
    }

    public static final class AddressViewHolder extends RecyclerView.ViewHolder {
        public final TextView labelText;
        public final TextView addressText;

        public AddressViewHolder(View view) {
            super(view);
            labelText = view.findViewById(R.id.label);
            addressText = view.findViewById(R.id.address);
        }
    }

    /** Replaces the rows with the Places suggestions for the text. */
    public final class AddressFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<PlacePrediction> found = new ArrayList<>();
            // A fresh session token is made on each call, so each filtering pass is its own
            // autocomplete session.
            FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                    .setSessionToken(AutocompleteSessionToken.newInstance())
                    .setQuery(constraint.toString())
                    .build();
            Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);
            try {
                // The background thread blocks here for up to 60 seconds. Any exception from the
                // wait or the loop ends collection, and whatever was gathered so far is published,
                // which is nothing if the wait itself failed, so the rows are cleared rather than
                // kept.
                Tasks.await(task, 60, TimeUnit.SECONDS);
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                // The primary text is fetched with a bold span, but toString drops spans, so the
                // row receives plain text.
                for (AutocompletePrediction prediction : task.getResult().getAutocompletePredictions()) {
                    found.add(new PlacePrediction(false, prediction.getPrimaryText(bold).toString(),
                            prediction.getSecondaryText(null).toString(), null, null, prediction.getPlaceId()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            FilterResults results = new FilterResults();
            results.values = found;
            results.count = found.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Filter runs this on the main thread after performFiltering, so searchText always
            // names the query behind the rows now shown.
            searchText = constraint.toString();
            setItems((ArrayList<PlacePrediction>) results.values);
        }
    }
}
