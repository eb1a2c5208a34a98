package com.telrolin.rest.model;

import v4.FieldName;

/**
 * Overtime error that reports the same blown_daily and blown_weekly keys as Shift.
 */
public class ShiftAcceptOvertimeConfirmation extends OSSRestError {

    @FieldName("blown_daily")
    public Integer blown_daily;

    @FieldName("blown_weekly")
    public Integer blown_weekly;
}
