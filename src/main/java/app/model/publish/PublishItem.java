/*
 * Gson model for one publish entry: snake_case JSON keys map to fields, and publisher and company
 * are nested OSSConnection objects.
 */
package app.model.publish;

import com.telrolin.rest.model.OSSConnection;

import com.google.gson.annotations.SerializedName;

public class PublishItem {

    @SerializedName("published_at")
    public String publishedAt;

    @SerializedName("publish_start")
    public String publishStart;

    @SerializedName("publish_end")
    public String publishEnd;

    @SerializedName("publish_type")
    public String publishType;

    /**
     * Boxed, so a missing publish_count stays null instead of becoming 0.
     */
    @SerializedName("publish_count")
    public Integer publishCount;

    @SerializedName("notes")
    public String notes;

    @SerializedName("publisher")
    public OSSConnection publisher;

    @SerializedName("company")
    public OSSConnection company;
}
