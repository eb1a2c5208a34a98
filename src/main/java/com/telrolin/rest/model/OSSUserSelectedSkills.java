package com.telrolin.rest.model;

import app.shift.ScheduleFilter;

import v4.JsonKey;

/**
 * Wraps ScheduleFilter items under "skills". The array is null until set.
 */
public class OSSUserSelectedSkills
{

    @JsonKey("skills")
    public ScheduleFilter[] skills;

    public OSSUserSelectedSkills()
    {

    }


}
