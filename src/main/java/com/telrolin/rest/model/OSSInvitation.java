package com.telrolin.rest.model;

import v4.b_2;

/**
 * All fields are strings and are null when never set.
 */
public class OSSInvitation {
	@b_2("id")
	public String id;
	@b_2("email")
	public String email;
	@b_2("phone")
	public String phone;
	@b_2("name")
	public String name;
	@b_2("company_name")
	public String company_name;
}
