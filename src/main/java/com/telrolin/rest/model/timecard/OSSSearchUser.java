/*
 * One search hit, holding a user's id, name, type and avatar URL along with their skills and a
 * list of schedules typed as Timecard.Schedule, so each schedule follows that nested type's shape.
 */
package com.telrolin.rest.model.timecard;

import com.telrolin.rest.model.OSSSkillSetItem;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSSearchUser implements Serializable {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

    @SerializedName("avatar_url")
    public String avatar_url;

    @SerializedName("skills")
    public ArrayList<OSSSkillSetItem> skills;

    @SerializedName("schedules")
    public ArrayList<Timecard.Schedule> schedules;
}
