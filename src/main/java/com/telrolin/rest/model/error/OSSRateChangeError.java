/*
 * Extends the base REST error with a workers list whose entries are User objects plus a rate read
 * from the rate key.
 */
package com.telrolin.rest.model.error;

import com.telrolin.rest.model.OSSRestError;
import com.telrolin.rest.model.User;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSRateChangeError extends OSSRestError implements Serializable {

    @SerializedName("workers")
    public ArrayList<RateChange> workers;


    public class RateChange extends User {
        @SerializedName("rate")
        public Integer rate;
    }
}
