/*
 * Supplies place autocomplete suggestions to a text field through a Places client and shows each
 * one as a two-line row of primary and secondary text. Typing drives the Filter from getFilter.
 * Its performFiltering runs on the Filter's worker thread, blocks on the Places request and builds
 * a new list. publishResults then swaps that list into predictions on the UI thread and notifies
 * the view. getCount, getItem and getView read only predictions, which is null until the first
 * result is published, so the adapter reports itself empty until then.
 */
package app.adapters;

import app.places.PlacePrediction;

import android.content.Context;
import android.graphics.Typeface;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsResponse;
import com.google.android.libraries.places.api.net.PlacesClient;

import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class PlaceAdapter extends ArrayAdapter implements Filterable {
    /**
     * Passed to the prediction text calls. The stored strings come from toString, which drops the
     * span styling.
     */
    public static final StyleSpan BOLD_SPAN = new StyleSpan(Typeface.BOLD);
    public final PlacesClient placesClient;
    public ArrayList<PlacePrediction> predictions;

    public PlaceAdapter(Context context, PlacesClient places) {
        // No list is given to the base adapter, so getCount and getItem are overridden to read
        // predictions.
        super(context, android.R.layout.simple_expandable_list_item_2, android.R.id.text1);
        this.placesClient = places;
    }

    @Override
    public int getCount() {
        if (predictions == null) {
            return 0;
        } else {
            return predictions.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (predictions == null) {
            return null;
        } else {
            return predictions.get(position);
        }
    }

    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // The base class inflates or reuses the two-line system row, and both text views are then
        // overwritten from the prediction at this position.
        convertView = super.getView(position, convertView, parent);
        PlacePrediction p = null;

        if (predictions != null) {
            p = predictions.get(position);
        }

        if (p != null) {
            TextView firstView = (TextView) convertView.findViewById(android.R.id.text1);
            // Only the primary line is limited to one line. The secondary line keeps the layout's
            // own settings.
            firstView.setMaxLines(1);
            firstView.setSingleLine(true);
            TextView secondView = (TextView) convertView.findViewById(android.R.id.text2);
            firstView.setText(p.primaryText);
            secondView.setText(p.secondaryText);
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            // A picked row reads as its place's text in the field.
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((PlacePrediction) resultValue).primaryText;
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null constraint returns empty results with count 0 and no values. `predictions`
                // keeps its previous value.
                if (constraint != null) {
                    ArrayList<PlacePrediction> newPredictions = new ArrayList<>();

                    // Create a new token for the autocomplete session.
                    AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();

                    // Use the builder to create a FindAutocompletePredictionsRequest.
                    FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder()
                            .setSessionToken(token)
                            .setQuery(constraint.toString())
                            .build();

                    // The request runs asynchronously. The await below blocks this worker thread
                    // for up to 60 seconds, which Tasks.await only allows off the main thread.
                    Task<FindAutocompletePredictionsResponse> task = placesClient.findAutocompletePredictions(request);

                    try {
                        // Await response
                        Tasks.await(task, 60, TimeUnit.SECONDS);
                    } catch (ExecutionException | InterruptedException | TimeoutException e) {
                        // On error, interruption or timeout the trace is printed and the task is
                        // still checked below. A task that did not succeed adds nothing, so an
                        // empty list is published.
                        e.printStackTrace();
                    }

                    if (task.isSuccessful()) {
                        FindAutocompletePredictionsResponse response = task.getResult();
                        if (response != null) {
                            for (AutocompletePrediction prediction : response.getAutocompletePredictions()) {
                                Log.i("PlaceAdapter", prediction.getPlaceId());
                                prediction.getPlaceId();

                                String primaryText = prediction.getPrimaryText(BOLD_SPAN).toString();
                                // Passing null gives the secondary text without styling.
                                String secondaryText = prediction.getSecondaryText(null).toString();
                                String place = prediction.getPlaceId().toString();
                                prediction.getFullText(BOLD_SPAN).toString();

                                // Only the texts and the place id come from the prediction. The
                                // other constructor arguments are fixed values.
                                newPredictions.add(new PlacePrediction(false, primaryText, secondaryText, 0.0, 0.0, place));
                            }

                        }
                    }

                    // Any non-null constraint yields a non-null list here, even after a failed
                    // request.
                    filterResults.values = newPredictions;
                    filterResults.count = newPredictions.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // The field is replaced here, on the UI thread, together with the notification. An
                // empty result also replaces it.
                if (results != null && results.values != null) {
                    predictions = (ArrayList<PlacePrediction>) results.values;
                }
                // Example: a timed-out request publishes count 0, so the adapter is invalidated.
                // Three predictions give count 3 and a plain change notification.
                if (results != null && results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }
}
