package com.telrolin.rest.model;

import java.io.Serializable;
import java.util.ArrayList;

import v4.JsonKey;

public class OSSSkillSetItem implements Serializable, Comparable
{

    @JsonKey("name")
    public String name;


    @JsonKey("id")
    public String id;

    @JsonKey("title")
    public String title;

    @JsonKey("description")
    public String description;


    @JsonKey("skill_set_id")
    public Integer skill_set_id;


    @JsonKey("confirmed")
    public Boolean confirmed;


    @JsonKey("rate")
    public Integer rate;

    @JsonKey("workers")
    public ArrayList<String> workers;


    @JsonKey("color_index")
    public Integer color_index;


    @JsonKey("is_default")
    public Boolean is_default;


    /**
     * Compares only the upper-cased first letter, so "apple" and "Axe" tie. As a side effect, it
     * fills a null name on either object from getDisplayName. Names must be non-empty.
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
     * A non-null title wins. Otherwise name is looked up once and cached in name, including the "
     * " fallback, so later calls skip the lookup.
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
