/*
 * Shift swap read from JSON, with a display title that falls back to the session's skill names,
 * and an ordering by interaction_status.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSShiftSwap extends Object implements Serializable, Comparable
{


    public final static transient String INVITED_INTERACTION_STATUS = "invited";
    public final static transient String DECLINED_INTERACTION_STATUS = "declined";

    @SerializedName("id")
    public String id;
    @SerializedName("start_at")
    public String start_at;

    @SerializedName("end_at")
    public String end_at;

    @SerializedName("swap_shift_id")
    public String swap_shift_id;

    @SerializedName("flexi_end_at")
    public Integer flexi_end_at;

    @SerializedName("position_title")
    public String position_title;

    @SerializedName("position_id")
    public String position_id;

    @SerializedName("skill_set_id")
    public Integer skill_set_id;

    @SerializedName("address_type")
    public Integer address_type;

    @SerializedName("unpaid_break")
    public Integer unpaid_break;

    @SerializedName("address")
    public OSSAddress address;

    @SerializedName("applicant")
    public OSSUser applicant;

    @SerializedName("context_type")
    public String context_type;

    @SerializedName("timeline")
    public String timeline;

    @SerializedName("last_active")
    public String last_active;

    @SerializedName("interaction_status")
    public String interaction_status;

    @SerializedName("sections")
    public String sections;

    /**
     * Returns position_title when it is non-empty. Otherwise it looks up skill_set_id in the
     * session skill list, which yields a single space when nothing matches. skill_set_id must be
     * non-null at that point, since it is unboxed to int.
     */
    public String getDisplayTitle()
    {
        if (position_title != null && position_title.length() != 0)
        {
            return position_title;
        }
        return OSSSkillList.getSkillName(skill_set_id);
    }

    /**
     * Orders by the first character of interaction_status only, in reverse. Example: this
     * "declined" ('d', 100) against "invited" ('i', 105) gives 5, so invited sorts first. Both
     * statuses must be non-null and non-empty, and statuses that share a first letter tie.
     */
    public int compareTo(Object object)
    {
        OSSShiftSwap compareWithShiftSwap = (OSSShiftSwap) object;
        return compareWithShiftSwap.interaction_status.charAt(0) - interaction_status.charAt(0);
    }

}
