package com.telrolin.rest.model;

import java.io.Serializable;
import java.util.ArrayList;

import v4.b_2;

/**
 * Raw Comparable: compareTo casts its argument, so comparing with a non-OSSConnection throws
 * ClassCastException.
 */
public class OSSConnection implements Comparable, Serializable {

	@b_2("id")
	public  String id ;
	@b_2("type")
	public  String type ;
	@b_2("role")
	public  String role ;
	@b_2("first_name")
	public  String first_name ;
	@b_2("last_name")
	public  String last_name ;
	@b_2("name")
	public  String name ;
	@b_2("email")
	public  String email ;
	@b_2("phone")
	public  String phone ;
	@b_2("status")
	public  String status ;
	@b_2("created_at")
	public  String created_at ;
	@b_2("updated_at")
	public  String updated_at ;
	@b_2("schedules")
	public  ArrayList<Schedule> schedules ;
	@b_2("skills")
	public  ArrayList<OSSSkillSetItem> skills ;
	@b_2("avatar_url")
	public  String avatar_url ;
	@b_2("max_daily_minutes")
	public  Integer max_daily_minutes ;
	@b_2("max_weekly_minutes")
	public  Integer max_weekly_minutes ;
	@b_2("lat")
	public  Double latitude ;
	@b_2("lng")
	public  Double longitude ;
	@b_2("address")
	public  String address ;
	@b_2("detail")
	public  String detail ;
	@b_2("notes")
	public  String notes ;
	@b_2("permissions")
	public ConnectionRolePermission permissions;
	/**
	 * This field and the fields after the constants carry no annotation.
	 */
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
	 * The non-static inner classes here each hold a reference to an enclosing OSSConnection.
	 */
	public class Schedule implements Serializable {
		@b_2("id")
		public String id ;
		@b_2("location_id")
		public String location_id ;
		@b_2("name")
		public String name ;
		@b_2("avatar_url")
		public String avatar_url ;
		@b_2("as_worker")
		public Boolean as_worker ;
		@b_2("as_manager")
		public Boolean as_manager ;
	}
	
	@Override
	public final int compareTo(Object o) {
		OSSConnection conn = (OSSConnection) o;
		// Connections without a name sort last
		if(conn.name == null) return -1;
		if(name == null) return 1;
		
		// Only the first letter, upper-cased, decides the order. "bob" vs "Alice" gives 'B' - 'A'
		// = 1, while "Anna" vs "Adam" gives 0, so a stable sort keeps their order.
		return name.toUpperCase().charAt(0) - conn.name.toUpperCase().charAt(0);
	}
	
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
