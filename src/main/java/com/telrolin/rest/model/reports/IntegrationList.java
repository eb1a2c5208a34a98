package com.telrolin.rest.model.reports;

import java.io.Serializable;
import java.util.ArrayList;

import v4.b_2;

public class IntegrationList implements Serializable {

    /**
     * The list is null until assigned, not empty.
     */
    @b_2("integrations")
    public ArrayList<OSSIntegration> integrations;
}
