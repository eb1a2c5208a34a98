package com.telrolin.rest.model.disclaimers;

import java.io.Serializable;

import v4.b_2;

/**
 * The array has no initializer, so it is null until assigned, not empty.
 */
public class DisclaimerList implements Serializable {
    @b_2("disclaimers")
    public Disclaimer[] disclaimers;
}
