/*
 * A user or company link read from JSON, with contact details, schedules, skills, location, daily
 * and weekly minute limits, permissions and merge accounts. Fields without annotations, such as
 * onboard, heading and merges, map to JSON keys that equal their names. Status strings are kept in
 * static fields, and compareTo orders connections by the first letter of their names only.
 */
package com.telrolin.rest.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Implements the raw Comparable type, so compareTo takes an Object and throws ClassCastException
 * for anything other than an OSSConnection.
 */
public class OSSConnection implements Comparable, Serializable {

	@SerializedName("id")
	public  String id ;
	@SerializedName("type")
	public  String type ;
	@SerializedName("role")
	public  String role ;
	@SerializedName("first_name")
	public  String first_name ;
	@SerializedName("last_name")
	public  String last_name ;
	@SerializedName("name")
	public  String name ;
	@SerializedName("email")
	public  String email ;
	@SerializedName("phone")
	public  String phone ;
	@SerializedName("status")
	public  String status ;
	@SerializedName("created_at")
	public  String created_at ;
	@SerializedName("updated_at")
	public  String updated_at ;
	@SerializedName("schedules")
	public  ArrayList<Schedule> schedules ;
	@SerializedName("skills")
	public  ArrayList<OSSSkillSetItem> skills ;
	@SerializedName("avatar_url")
	public  String avatar_url ;
	@SerializedName("max_daily_minutes")
	public  Integer max_daily_minutes ;
	@SerializedName("max_weekly_minutes")
	public  Integer max_weekly_minutes ;
	@SerializedName("lat")
	public  Double latitude ;
	@SerializedName("lng")
	public  Double longitude ;
	@SerializedName("address")
	public  String address ;
	@SerializedName("detail")
	public  String detail ;
	@SerializedName("notes")
	public  String notes ;
	@SerializedName("permissions")
	public ConnectionRolePermission permissions;
	public Boolean onboard;
	
	public static String CONNECTED_STATUS = "connected";
	public static String NOT_CONNECTED_STATUS = "other";
	public static String REQUESTED_STATUS = "requested";
	public static String PENDING_STATUS = "pending";
	public static String INVITED_STATUS = "invited";
	public String heading;
	public String commaSeparatedPositionString;
	public ArrayList<MergeAccount> merges ;
	public  MergeAccount mergeAccount;
	
	public static final int ACCEPT = 1;
	public static final int CONNECT = 3;
	
	/**
	 * Inner rather than static, so each schedule keeps a reference to its connection.
	 */
	public class Schedule implements Serializable {
		@SerializedName("id")
		public String id ;
		@SerializedName("location_id")
		public String location_id ;
		@SerializedName("name")
		public String name ;
		@SerializedName("avatar_url")
		public String avatar_url ;
		@SerializedName("as_worker")
		public Boolean as_worker ;
		@SerializedName("as_manager")
		public Boolean as_manager ;
	}
	
	@Override
	public final int compareTo(Object o) {
		OSSConnection conn = (OSSConnection) o;
		// Connections without a name sort last
		if(conn.name == null) return name == null ? 0 : -1;
		if(name == null) return 1;
		
		String first = name.toUpperCase(), other = conn.name.toUpperCase();
		// Math.min keeps substring within bounds when a name is empty.
		return first.substring(0, Math.min(1, first.length())).compareTo(other.substring(0, Math.min(1, other.length())));
	}
	
	/**
	 * Links a source account, described by the nested Source, to a target id.
	 */
	public class MergeAccount implements Serializable {
		public String id;
		public String source_id;
		public Source source ;
		public String target_id;
	}
	
	public class Source implements Serializable {
		public String id ;
		public String name;
		public String avatar_url ;
	}
	
}
