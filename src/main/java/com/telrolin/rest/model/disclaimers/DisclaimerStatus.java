package com.telrolin.rest.model.disclaimers;

import java.io.Serializable;

import v4.b_2;

/**
 * Pairs a disclaimer id with a status string. Both fields start null.
 */
public class DisclaimerStatus implements Serializable {
    @b_2("disclaimer_id")
    public String disclaimer_id;
    @b_2("status")
    public String status;
}
