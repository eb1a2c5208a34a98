/*
 * Holds skill data under two JSON keys and offers a static lookup from a skill id to its name.
 */
package com.telrolin.rest.model;

import com.telrolin.manager.SessionManager;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSSkillList
{

    @SerializedName("skillsets")
    public OSSSkillSetItem[] skillsets;

    @SerializedName("skills")
    public ArrayList<OSSSkillSetItem> skills;


    public OSSSkillList()
    {

    }


    /**
     * Scans SessionManager's skillSetItems and returns the name of the first match. A null array
     * or no match gives a single space, not null. Every item scanned must have a non-null
     * skill_set_id.
     */
    public static String getSkillName(int skillId)
    {

        OSSSkillSetItem[] skillSetItems = SessionManager.getInstance().skillSetItems;
        if (skillSetItems != null)
        {
            for (OSSSkillSetItem skillSetItem : skillSetItems)
            {
                if (skillSetItem.skill_set_id.intValue() == skillId)
                {
                    return skillSetItem.name;
                }
            }
        }
        return " ";
    }


}
