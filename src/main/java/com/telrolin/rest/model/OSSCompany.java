package com.telrolin.rest.model;

import java.io.Serializable;

import v4.b_2;

public class OSSCompany implements Serializable {
	@b_2("permissions")
	public Permissions permissions;
	@b_2("id")
	public String id;
	@b_2("profile_type")
	public String profile_type;
	@b_2("name")
	public String name;
	@b_2("status")
	public String status;
	@b_2("avatar_url")
	public String avatar_url;
	@b_2("role")
	public String role;
	@b_2("email")
	public String email;
	@b_2("phone")
	public String phone;
	@b_2("industry_id")
	public Integer industry_id;
	@b_2("timezone")
	public String timezone;
	@b_2("currency")
	public String currency;
	@b_2("distance_unit")
	public String distance_unit;
	/**
	 * Boxed Integer, so it is null when unset and unboxing it can throw.
	 */
	@b_2("start_day_of_week")
	public Integer start_day_of_week;
	@b_2("allow_chat")
	public Boolean allow_chat;
	@b_2("appear_in_shift_search")
	public Boolean appear_in_shift_search;
	@b_2("appear_in_job_search")
	public Boolean appear_in_job_search;
	@b_2("appear_in_map_search")
	public Boolean appear_in_map_search;
	@b_2("address")
	public OSSAddress address;
	@b_2("detail")
	public String detail;
	@b_2("description")
	public String description;
	@b_2("size")
	public String size;
	@b_2("privacy")
	public String privacy;
	@b_2("skills")
	public OSSSkillSetItem[] skills;
	/**
	 * Annotated "lat" and "lng", unlike the field names latitude and longitude.
	 */
	@b_2("lat")
	public Double latitude;
	@b_2("lng")
	public Double longitude;
	/**
	 * Kept as a string, not a number, so parse it before any distance arithmetic.
	 */
	@b_2("default_radius")
	public String default_radius;
	@b_2("activated")
	public String activated ;
	@b_2("created_at")
	public String created_at ;
	@b_2("updated_at")
	public String updated_at;
	@b_2("edited_at")
	public String edited_at;
	@b_2("attendance_enabled")
	public Boolean attendance_enabled;
	@b_2("skills_count")
	public Integer skills_count;
	@b_2("recommendations_count")
	public Integer recommendations_count;
	@b_2("gallery_count")
	public Integer gallery_count;
	@b_2("company_name")
	public String company_name;
	
	/**
	 * Non-static inner class: each instance references its enclosing OSSCompany, which is
	 * serialized with it.
	 */
	public class Permissions implements Serializable {
		@b_2("manage_budget")
		public Boolean manage_budget;
	}
	
}
