/*
 * Feature flags plus companies from JSON; both flags are primitive booleans, so a missing key
 * reads as false, not null.
 */
package com.telrolin.rest.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSUserFeatures
{

    @SerializedName("companies")
    public ArrayList<OSSCompany> companies;

    @SerializedName("payroll_employee")
    public boolean payroll_employee;

    @SerializedName("timecards")
    public boolean timecards;

    public OSSUserFeatures()
    {

    }


}
