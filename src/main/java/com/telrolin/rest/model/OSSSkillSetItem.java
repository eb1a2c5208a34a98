/*
 * Skill item read from JSON that sorts by the first letter of its display name.
 */
package com.telrolin.rest.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSSkillSetItem implements Serializable, Comparable
{

    @SerializedName("name")
    public String name;


    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;


    @SerializedName("skill_set_id")
    public Integer skill_set_id;


    @SerializedName("confirmed")
    public Boolean confirmed;


    @SerializedName("rate")
    public Integer rate;

    @SerializedName("workers")
    public ArrayList<String> workers;


    @SerializedName("color_index")
    public Integer color_index;


    @SerializedName("is_default")
    public Boolean is_default;


    /**
     * Compares only the uppercased first letters, ascending. Example: "apple" against "Bar" gives
     * 'A' 65 minus 'B' 66, so -1. A null name on either item is first filled from getDisplayName,
     * which writes into that item; names must be non-empty.
     */
    public int compareTo(Object object)
    {
        OSSSkillSetItem compareWithSkill = (OSSSkillSetItem) object;

        String val1;
        String val2;

        if (name == null)
        {
            name = getDisplayName();
        }

        if (compareWithSkill.name == null)
        {
            compareWithSkill.name = compareWithSkill.getDisplayName();
        }


        val1 = name.toUpperCase();
        val2 = compareWithSkill.name.toUpperCase();
        return val1.charAt(0) - val2.charAt(0);
    }


    public OSSSkillSetItem()
    {

    }

    /**
     * Returns title when it is set and leaves name alone. Otherwise it fills a null name once from
     * the session skill list, so later calls reuse it. A failed lookup stores a single space.
     */
    public String getDisplayName()
    {
        if (title != null)
        {
            return title;
        }
        if (name == null)
        {
            name = OSSSkillList.getSkillName(skill_set_id);
        }
        return name;
    }

}
