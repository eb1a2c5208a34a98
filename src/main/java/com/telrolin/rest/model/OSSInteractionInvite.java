package com.telrolin.rest.model;

import v4.b_2;

public class OSSInteractionInvite {
	/**
	 * Annotated "id", though the field is named applicant_entity_id.
	 */
	@b_2("id")
	public String applicant_entity_id ;
	@b_2("auto_accept_shift")
	public Boolean auto_accept_shift ;
	
}
