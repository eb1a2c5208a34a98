/*
 * Wraps the array under the disclaimers key; it stays null when that key is missing.
 */
package com.telrolin.rest.model.disclaimers;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class DisclaimerList implements Serializable {
    @SerializedName("disclaimers")
    public Disclaimer[] disclaimers;
}
