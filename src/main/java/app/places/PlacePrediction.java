package app.places;

/**
 * One address offered while picking a place: a Places suggestion (isRecent false, found later by
 * placeId) or a recent address of the schedule (isRecent true, with its coordinates).
 */
public class PlacePrediction {
    public final boolean isRecent;
    public final String primaryText;
    public final String secondaryText;
    public final Double lat;
    public final Double lng;
    public final String placeId;

    public PlacePrediction(boolean isRecent, String primaryText, String secondaryText, Double lat, Double lng, String placeId) {
        this.isRecent = isRecent;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.lat = lat;
        this.lng = lng;
        this.placeId = placeId;
    }
}
