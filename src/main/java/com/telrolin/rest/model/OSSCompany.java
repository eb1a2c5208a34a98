/*
 * Company profile read from JSON, with identity and contact fields, timezone and currency
 * settings, search visibility flags, a nested address, skills, coordinates, timestamps and counts.
 * Boxed fields stay null when their key is absent, while the primitive show_address falls back to
 * false. Permissions sit in a non-static inner class under the permissions key.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSCompany implements Serializable {
	/**
	 * Holds only the manage_budget flag, and is null when the response carries no permissions
	 * object.
	 */
	@SerializedName("permissions")
	public Permissions permissions;
	@SerializedName("id")
	public String id;
	@SerializedName("profile_type")
	public String profile_type;
	@SerializedName("name")
	public String name;
	@SerializedName("status")
	public String status;
	@SerializedName("avatar_url")
	public String avatar_url;
	@SerializedName("role")
	public String role;
	@SerializedName("email")
	public String email;
	@SerializedName("phone")
	public String phone;
	@SerializedName("industry_id")
	public Integer industry_id;
	@SerializedName("timezone")
	public String timezone;
	@SerializedName("currency")
	public String currency;
	@SerializedName("distance_unit")
	public String distance_unit;
	@SerializedName("start_day_of_week")
	public Integer start_day_of_week;
	@SerializedName("allow_chat")
	public Boolean allow_chat;
	@SerializedName("appear_in_shift_search")
	public Boolean appear_in_shift_search;
	@SerializedName("appear_in_job_search")
	public Boolean appear_in_job_search;
	@SerializedName("appear_in_map_search")
	public Boolean appear_in_map_search;
	@SerializedName("address")
	public OSSAddress address;
	@SerializedName("detail")
	public String detail;
	@SerializedName("description")
	public String description;
	@SerializedName("size")
	public String size;
	@SerializedName("privacy")
	public String privacy;
	/** Whether the company's shifts may have an off-site address. */
	@SerializedName("show_address")
	public boolean show_address;

	@SerializedName("skills")
	public OSSSkillSetItem[] skills;
	/**
	 * The JSON keys lat and lng are read into latitude and longitude.
	 */
	@SerializedName("lat")
	public Double latitude;
	@SerializedName("lng")
	public Double longitude;
	/**
	 * Kept as a string rather than a number, so callers must parse it themselves.
	 */
	@SerializedName("default_radius")
	public String default_radius;
	@SerializedName("activated")
	public String activated ;
	/**
	 * Timestamps stay as raw strings; nothing in this class parses them.
	 */
	@SerializedName("created_at")
	public String created_at ;
	@SerializedName("updated_at")
	public String updated_at;
	@SerializedName("edited_at")
	public String edited_at;
	@SerializedName("attendance_enabled")
	public Boolean attendance_enabled;
	@SerializedName("skills_count")
	public Integer skills_count;
	@SerializedName("recommendations_count")
	public Integer recommendations_count;
	@SerializedName("gallery_count")
	public Integer gallery_count;
	@SerializedName("company_name")
	public String company_name;
	
	/**
	 * Inner rather than static, so Java serialization writes the enclosing company along with it.
	 */
	public class Permissions implements Serializable {
		@SerializedName("manage_budget")
		public Boolean manage_budget;
	}
	
}
