/*
 * Models a JSON error body with a status, an error text and an array of warnings, each warning
 * carrying a level, label, value, code and shift id.
 */
package com.telrolin.rest.model.error;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ComplianceRuleError implements Serializable{

    @SerializedName("status")
    public String status;
    @SerializedName("error")
    public String error;
    @SerializedName("warnings")
    public  Warnings[] warnings;

    public class Warnings implements Serializable{
        /**
         * Boxed, so a warning without warn_lvl holds null here rather than 0.
         */
        @SerializedName("warn_lvl")
        public Integer warn_lvl;
        @SerializedName("label")
        public String label;
        @SerializedName("value")
        public String value;
        @SerializedName("code")
        public String code;
        @SerializedName("shift_id")
        public String shift_id;
    }
}
