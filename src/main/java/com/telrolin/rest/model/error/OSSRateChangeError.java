package com.telrolin.rest.model.error;

import com.telrolin.rest.model.OSSRestError;
import com.telrolin.rest.model.User;

import java.io.Serializable;
import java.util.ArrayList;

import v4.b_2;

public class OSSRateChangeError extends OSSRestError implements Serializable {

    @b_2("workers")
    public ArrayList<RateChange> workers;


    /**
     * This is an inner subclass of User. Each RateChange keeps a reference to its enclosing error.
     */
    public class RateChange extends User {
        /**
         * rate is boxed, so it stays null when unset.
         */
        @b_2("rate")
        public Integer rate;
    }
}
