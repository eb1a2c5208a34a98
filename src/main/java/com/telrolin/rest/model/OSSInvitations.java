package com.telrolin.rest.model;

import v4.b_2;

public class OSSInvitations {
	/**
	 * An array, and null when never set.
	 */
	@b_2("invitations")
	public OSSInvitation[] invitations ;
}
