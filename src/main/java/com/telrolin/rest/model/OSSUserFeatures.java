package com.telrolin.rest.model;

import java.util.ArrayList;

import v4.JsonKey;

/**
 * Both flags are primitive, so an unfilled flag reads false, never null.
 */
public class OSSUserFeatures
{

    @JsonKey("companies")
    public ArrayList<OSSCompany> companies;

    @JsonKey("payroll_employee")
    public boolean payroll_employee;

    @JsonKey("timecards")
    public boolean timecards;

    public OSSUserFeatures()
    {

    }


}
