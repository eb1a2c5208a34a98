/*
 * Wraps a single id so that it serializes as an object with one id key.
 */
package com.telrolin.rest.model.timecard;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class TimecardId implements Serializable {

    @SerializedName("id")
    public String id;

    public TimecardId(String cardId) {
        this.id = cardId;
    }
}
