/*
 * Gson wrapper for a JSON object whose publishes array holds PublishItem entries.
 */
package app.model.publish;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PublishList {

    @SerializedName("publishes")
    public List<PublishItem> publishes;
}
