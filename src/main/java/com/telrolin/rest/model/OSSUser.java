package com.telrolin.rest.model;

import com.telrolin.rest.model.error.ComplianceRuleError;

import java.io.Serializable;

import v4.JsonKey;

/**
 * Serializable, so non-null address, skills, companies and warnings elements must be Serializable
 * too, or serialization throws.
 */
public class OSSUser implements Serializable
{

    @JsonKey("id")
    public String id;

    @JsonKey("name")
    public String name;

    @JsonKey("first_name")
    public String first_name;

    @JsonKey("last_name")
    public String last_name;

    @JsonKey("email")
    public String email;

    @JsonKey("phone")
    public String phone;

    @JsonKey("resume_url")
    public String resume_url;

    @JsonKey("profile_type")
    public String profile_type;

    @JsonKey("avatar_url")
    public String avatar_url;

    @JsonKey("address")
    public OSSAddress address;

    @JsonKey("status")
    public String status;

    @JsonKey("skills")
    public OSSSkillSetItem[] skills;

    @JsonKey("companies")
    public OSSCompany[] companies;

    /**
     * Boxed like the other numeric fields: null means not filled, and unboxing it throws.
     */
    @JsonKey("start_day_of_week")
    public Integer start_day_of_week;

    @JsonKey("skills_count")
    public Integer skills_count;

    @JsonKey("recommendations_count")
    public Integer recommendations_count;

    @JsonKey("score")
    public Integer score;

    @JsonKey("gallery_count")
    public Integer gallery_count;

    @JsonKey("updated_at")
    public String updated_at;

    @JsonKey("default_radius")
    public Float default_radius;

    @JsonKey("role")
    public String role;

    @JsonKey("accountType")
    public String accountType;

    /**
     * The appear_in_* flags are boxed, so null stays distinct from false.
     */
    @JsonKey("appear_in_job_search")
    public Boolean appear_in_job_search;

    @JsonKey("appear_in_shift_search")
    public Boolean appear_in_shift_search;

    @JsonKey("appear_in_map_search")
    public Boolean appear_in_map_search;

    @JsonKey("locale")
    public String locale;

    @JsonKey("distance_unit")
    public String distance_unit;

    @JsonKey("referral_code")
    public String referral_code;

    @JsonKey("referral_url")
    public String referral_url;

    @JsonKey("blown_daily")
    public Integer blown_daily;

    @JsonKey("blown_weekly")
    public Integer blown_weekly;

    @JsonKey("timezone")
    public String timezone;

    @JsonKey("description")
    public String description;

    @JsonKey("detail")
    public String detail;

    /**
     * Each element's type must also be Serializable for this object to serialize.
     */
    @JsonKey("warnings")
    public ComplianceRuleError.Warnings[] warnings;

    @JsonKey("rgby_shift")
    public String rgby_shift;

    /**
     * Primitive and initialized to false, so unlike the boxed flags it cannot tell "not sent" from
     * false.
     */
    @JsonKey("onboard")
    public boolean onBoard = false;

    @JsonKey("privacy")
    public String privacy;

    public OSSUser()
    {

    }

}
