/*
 * Holds one address as Gson reads it, with each field filled from the JSON key named in its
 * SerializedName; Serializable lets it travel in Intent extras.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OSSAddress implements Serializable {

    public enum ADDRESS_TYPE {ONSITE, OFFSITE}

    @SerializedName("id")
    public String id;
    @SerializedName("label")
    public String label;
    @SerializedName("street")
    public String street;
    @SerializedName("street_two")
    public String street_two;
    @SerializedName("city")
    public String city;
    @SerializedName("state")
    public String state;
    @SerializedName("country")
    public String country;
    @SerializedName("zipcode")
    public String zipcode;
    /**
     * lat and lng are boxed Doubles, so missing coordinates stay null instead of becoming 0.0.
     */
    @SerializedName("lat")
    public Double lat;
    @SerializedName("lng")
    public Double lng;
    @SerializedName("address")
    public String address;
    @SerializedName("goo_place_id")
    public String goo_place_id;


}
