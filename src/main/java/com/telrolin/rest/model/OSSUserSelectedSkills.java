/*
 * Reads the JSON skills array straight into ScheduleFilter objects from the app.shift package.
 */
package com.telrolin.rest.model;

import app.shift.ScheduleFilter;

import com.google.gson.annotations.SerializedName;

public class OSSUserSelectedSkills
{

    @SerializedName("skills")
    public ScheduleFilter[] skills;

    public OSSUserSelectedSkills()
    {

    }


}
