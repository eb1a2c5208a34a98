/*
 * Wraps the invitations array of a response.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSInvitations {
	@SerializedName("invitations")
	public OSSInvitation[] invitations ;
}
