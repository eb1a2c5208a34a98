/*
 * Invite entry whose JSON id key is read into applicant_entity_id, alongside an auto-accept flag.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSInteractionInvite {
	@SerializedName("id")
	public String applicant_entity_id ;
	@SerializedName("auto_accept_shift")
	public Boolean auto_accept_shift ;
	
}
