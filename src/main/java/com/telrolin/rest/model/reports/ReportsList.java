/*
 * Wraps the list of reports under the reports key; it is null when that key is absent.
 */
package com.telrolin.rest.model.reports;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class ReportsList implements Serializable {

    @SerializedName("reports")
    public ArrayList<OSSReport> reports;
}
