/*
 * Invitation with an id, email, phone, name and company name, all as strings.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSInvitation {
	@SerializedName("id")
	public String id;
	@SerializedName("email")
	public String email;
	@SerializedName("phone")
	public String phone;
	@SerializedName("name")
	public String name;
	@SerializedName("company_name")
	public String company_name;
}
