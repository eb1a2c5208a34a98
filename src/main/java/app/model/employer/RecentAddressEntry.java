package app.model.employer;

import com.google.gson.annotations.SerializedName;
import com.telrolin.rest.model.OSSAddress;

/**
 * One recently used site of a schedule.
 */
public class RecentAddressEntry {
    @SerializedName("address")
    public OSSAddress address;
}
