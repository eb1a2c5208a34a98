package app.model.publish;

import java.util.List;

import v4.JsonName;

/**
 * Wraps the "publishes" array of the response.
 */
public class PublishList {

    @JsonName("publishes")
    public List<PublishItem> publishes;
}
