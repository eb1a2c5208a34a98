/*
 * Wraps the JSON key avails as a list of Availability entries, which stays null when the key is
 * absent.
 */
package com.telrolin.rest.model.availability;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class AvailabilityList implements Serializable {

    @SerializedName("avails")
    public ArrayList<Availability> availabilities;

}
