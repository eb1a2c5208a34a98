package app.model.employer;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Answer of GET /v2/schedule/{id}/sites: the addresses recently used for the schedule's shifts.
 */
public class RecentAddressesResponse {
    @SerializedName("sites")
    public ArrayList<RecentAddressEntry> entries = new ArrayList<>();
}
