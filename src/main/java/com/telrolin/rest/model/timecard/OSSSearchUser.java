package com.telrolin.rest.model.timecard;

import com.telrolin.rest.model.OSSSkillSetItem;

import java.io.Serializable;
import java.util.ArrayList;

import v4.JsonName;

public class OSSSearchUser implements Serializable {

    @JsonName("id")
    public String id;

    @JsonName("name")
    public String name;

    @JsonName("type")
    public String type;

    @JsonName("avatar_url")
    public String avatar_url;

    @JsonName("skills")
    public ArrayList<OSSSkillSetItem> skills;

    /**
     * The element type is Timecard.Schedule, so changes to that type change how this list reads.
     */
    @JsonName("schedules")
    public ArrayList<Timecard.Schedule> schedules;
}
