/*
 * Response type extending OSSRestError that adds the daily and weekly overtime counts also found
 * on Shift.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class ShiftAcceptOvertimeConfirmation extends OSSRestError {

    @SerializedName("blown_daily")
    public Integer blown_daily;

    @SerializedName("blown_weekly")
    public Integer blown_weekly;
}
