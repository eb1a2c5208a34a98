package com.telrolin.rest.model.error;

import java.io.Serializable;

import v4.b_2;

public class ComplianceRuleError implements Serializable{

    @b_2("status")
    public String status;
    @b_2("error")
    public String error;
    @b_2("warnings")
    public  Warnings[] warnings;

    /**
     * This is an inner class. Each Warnings holds its enclosing ComplianceRuleError, and
     * serializing one writes that error as well.
     */
    public class Warnings implements Serializable{
        /**
         * warn_lvl is boxed, so an unset level stays null rather than 0.
         */
        @b_2("warn_lvl")
        public Integer warn_lvl;
        @b_2("label")
        public String label;
        @b_2("value")
        public String value;
        @b_2("code")
        public String code;
        @b_2("shift_id")
        public String shift_id;
    }
}
