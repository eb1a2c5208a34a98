package app.model.publish;

import com.telrolin.rest.model.OSSConnection;

import v4.JsonName;

/**
 * Each field is filled from the JSON key named in its annotation.
 */
public class PublishItem {

    @JsonName("published_at")
    public String publishedAt;

    @JsonName("publish_start")
    public String publishStart;

    @JsonName("publish_end")
    public String publishEnd;

    @JsonName("publish_type")
    public String publishType;

    /**
     * Integer, not int, so a missing count can stay null.
     */
    @JsonName("publish_count")
    public Integer publishCount;

    @JsonName("notes")
    public String notes;

    @JsonName("publisher")
    public OSSConnection publisher;

    @JsonName("company")
    public OSSConnection company;
}
