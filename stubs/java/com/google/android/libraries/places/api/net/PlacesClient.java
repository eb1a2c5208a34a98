// Stand-in for the Places SDK client (the served Places 6.x needs Compose and a newer Kotlin).
// Google's place database can't be had here: the client knows the small list of places it ships
// (PLACES: id, name, address, coordinates). A search suggests the places whose name or address
// holds every typed word, in any case; a place looked up by id comes with only the fields asked
// for, and an unknown id is not found.
package com.google.android.libraries.places.api.net;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlacesClient {
    static final Place[] PLACES = {
            new Place("pl-harbor-cafe", "Harbor Cafe", "1 Pier Road, Portland, ME 04101, USA", new LatLng(43.6591, -70.2568)),
            new Place("pl-monument-square", "Monument Square", "456 Congress Street, Portland, ME 04101, USA", new LatLng(43.6578, -70.2587)),
            new Place("pl-old-port-market", "Old Port Market", "100 Commercial Street, Portland, ME 04101, USA", new LatLng(43.6563, -70.2530)),
            new Place("pl-eastern-promenade", "Eastern Promenade", "Eastern Promenade, Portland, ME 04101, USA", new LatLng(43.6700, -70.2440)),
            new Place("pl-union-station", "Union Station Plaza", "280 Saint John Street, Portland, ME 04102, USA", new LatLng(43.6546, -70.2820)),
            new Place("pl-jetport", "Portland International Jetport", "1001 Westbrook Street, Portland, ME 04102, USA", new LatLng(43.6462, -70.3093)),
            new Place("pl-maine-mall", "Maine Mall", "364 Maine Mall Road, South Portland, ME 04106, USA", new LatLng(43.6336, -70.3354)),
            new Place("pl-bug-light", "Bug Light Park", "2 Madison Street, South Portland, ME 04106, USA", new LatLng(43.6550, -70.2350)),
    };

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        for (Place place : PLACES) {
            if (place.getId().equals(request.getPlaceId())) {
                List<Place.Field> fields = request.getPlaceFields();
                return Tasks.forResult(new FetchPlaceResponse(new Place(
                        fields.contains(Place.Field.ID) ? place.getId() : null,
                        fields.contains(Place.Field.NAME) ? place.getName() : null,
                        fields.contains(Place.Field.ADDRESS) ? place.getAddress() : null,
                        fields.contains(Place.Field.LAT_LNG) ? place.getLatLng() : null)));
            }
        }
        return Tasks.forException(new IllegalArgumentException("Place not found: " + request.getPlaceId()));
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        List<AutocompletePrediction> found = new ArrayList<>();
        String[] words = request.getQuery().trim().toLowerCase(Locale.ROOT).split("\\s+");
        for (Place place : PLACES) {
            String text = (place.getName() + " " + place.getAddress()).toLowerCase(Locale.ROOT);
            boolean all = !words[0].isEmpty();
            for (String word : words) {
                all &= text.contains(word);
            }
            if (all) {
                found.add(new AutocompletePrediction(place.getId(), place.getName(), place.getAddress()));
            }
        }
        return Tasks.forResult(new FindAutocompletePredictionsResponse(found));
    }
}
