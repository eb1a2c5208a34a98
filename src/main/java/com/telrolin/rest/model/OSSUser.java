/*
 * User profile as Gson reads it: each field is filled from its annotated key, and nested objects
 * cover address, skills, companies and compliance warnings. The class has no logic of its own.
 * Being Serializable, it can be stored whole inside other Serializable models such as
 * OSSShiftSwap, but its nested types must also be Serializable for that to succeed.
 */
package com.telrolin.rest.model;

import com.telrolin.rest.model.error.ComplianceRuleError;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSUser implements Serializable
{

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("first_name")
    public String first_name;

    @SerializedName("last_name")
    public String last_name;

    @SerializedName("email")
    public String email;

    @SerializedName("phone")
    public String phone;

    @SerializedName("resume_url")
    public String resume_url;

    @SerializedName("profile_type")
    public String profile_type;

    @SerializedName("avatar_url")
    public String avatar_url;

    @SerializedName("address")
    public OSSAddress address;

    @SerializedName("status")
    public String status;

    @SerializedName("skills")
    public OSSSkillSetItem[] skills;

    @SerializedName("companies")
    public OSSCompany[] companies;

    /**
     * Integer wrappers such as this one stay null when the key is missing, so unboxing them needs
     * a null check.
     */
    @SerializedName("start_day_of_week")
    public Integer start_day_of_week;

    @SerializedName("skills_count")
    public Integer skills_count;

    @SerializedName("recommendations_count")
    public Integer recommendations_count;

    @SerializedName("score")
    public Integer score;

    @SerializedName("gallery_count")
    public Integer gallery_count;

    @SerializedName("updated_at")
    public String updated_at;

    @SerializedName("default_radius")
    public Float default_radius;

    @SerializedName("role")
    public String role;

    @SerializedName("accountType")
    public String accountType;

    /**
     * Boolean wrappers: null means the key was absent, which is distinct from false.
     */
    @SerializedName("appear_in_job_search")
    public Boolean appear_in_job_search;

    @SerializedName("appear_in_shift_search")
    public Boolean appear_in_shift_search;

    @SerializedName("appear_in_map_search")
    public Boolean appear_in_map_search;

    @SerializedName("locale")
    public String locale;

    @SerializedName("distance_unit")
    public String distance_unit;

    @SerializedName("referral_code")
    public String referral_code;

    @SerializedName("referral_url")
    public String referral_url;

    @SerializedName("blown_daily")
    public Integer blown_daily;

    @SerializedName("blown_weekly")
    public Integer blown_weekly;

    @SerializedName("timezone")
    public String timezone;

    @SerializedName("description")
    public String description;

    @SerializedName("detail")
    public String detail;

    /**
     * Each element uses the nested Warnings type of ComplianceRuleError, one per entry in the JSON
     * array.
     */
    @SerializedName("warnings")
    public ComplianceRuleError.Warnings[] warnings;

    @SerializedName("rgby_shift")
    public String rgby_shift;

    /**
     * A primitive with an initializer, so it is false unless the JSON sets it, unlike the Boolean
     * fields that can be null. The Java name onBoard differs from its key, onboard.
     */
    @SerializedName("onboard")
    public boolean onBoard = false;

    @SerializedName("privacy")
    public String privacy;

    public OSSUser()
    {

    }

}
