/*
 * One interaction between an applicant and a company, holding its status, blown_daily and
 * blown_weekly counts, assignments, invites and the applicant's user record. String constants give
 * status values, and compareTo orders interactions by their status text.
 */
package com.telrolin.rest.model;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Implements the raw Comparable type, so compareTo receives an Object and casts it.
 */
public class OSSInteraction implements Serializable, Comparable {
	
	@SerializedName("id")
	public String id ;
	@SerializedName("status")
	public String status ;
	@SerializedName("blown_daily")
	public Integer blown_daily ;
	@SerializedName("blown_weekly")
	public Integer blown_weekly ;
	@SerializedName("assign")
	public ArrayList<String> assign ;
	@SerializedName("confirmed")
	public Boolean confirmed ;
	@SerializedName("applicant_entity_id")
	public String applicant_entity_id ;
	@SerializedName("company_entity_name")
	public String company_entity_name ;
	@SerializedName("avatar_url")
	public String avatar_url ;
	@SerializedName("auto_accept_shift")
	public Boolean auto_accept_shift ;
	@SerializedName("last_active")
	public String last_active ;
	@SerializedName("invite")
	public ArrayList<OSSInteractionInvite> invite ;
	@SerializedName("applicant_entity_name")
	public String applicant_entity_name;
	@SerializedName("applicant_id")
	public String applicant_id;
	@SerializedName("applicant")
	public OSSUser applicant ;
	
	public static final String INVITED = "invited";
	public static final String DECLINED = "declined";
	public static final String PENDING = "pending";
	public static final String APPLIED = "applied";
	public static final String ACCEPTED = "accepted";
	public static final String APPROVED = "approved";
	
	@Override
	public final int compareTo(Object o) {
		OSSInteraction interaction = (OSSInteraction) o;
		return this.status.compareTo(interaction.status);
	}
}
