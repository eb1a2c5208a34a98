package com.telrolin.rest.model;

import java.io.Serializable;
import java.util.ArrayList;

import v4.b_2;

/**
 * Raw Comparable: compareTo casts its argument, throwing ClassCastException for any other type.
 */
public class OSSInteraction implements Serializable, Comparable {
	
	@b_2("id")
	public String id ;
	@b_2("status")
	public String status ;
	@b_2("blown_daily")
	public Integer blown_daily ;
	@b_2("blown_weekly")
	public Integer blown_weekly ;
	@b_2("assign")
	public ArrayList<String> assign ;
	@b_2("confirmed")
	public Boolean confirmed ;
	@b_2("applicant_entity_id")
	public String applicant_entity_id ;
	@b_2("company_entity_name")
	public String company_entity_name ;
	@b_2("avatar_url")
	public String avatar_url ;
	@b_2("auto_accept_shift")
	public Boolean auto_accept_shift ;
	@b_2("last_active")
	public String last_active ;
	@b_2("invite")
	public ArrayList<OSSInteractionInvite> invite ;
	@b_2("applicant_entity_name")
	public String applicant_entity_name;
	@b_2("applicant_id")
	public String applicant_id;
	@b_2("applicant")
	public OSSUser applicant ;
	
	public static final String INVITED = "invited";
	public static final String DECLINED = "declined";
	public static final String PENDING = "pending";
	public static final String APPLIED = "applied";
	public static final String ACCEPTED = "accepted";
	public static final String APPROVED = "approved";
	
	/**
	 * Orders by status text alone: accepted < applied < approved < declined < invited < pending.
	 * Both statuses must be non-null.
	 */
	@Override
	public final int compareTo(Object o) {
		OSSInteraction interaction = (OSSInteraction) o;
		return this.status.compareTo(interaction.status);
	}
}
