package com.telrolin.rest.model;

import v4.b_2;

/**
 * Fields are package-private and have no setters.
 */
public class OSSFormSignupRequest {
	
	@b_2("first_name")
	String first_name;
	@b_2("last_name")
	String last_name;
	@b_2("email")
	String email;
	@b_2("phone")
	String phone;
	@b_2("password")
	String password;
	@b_2("client_id")
	String client_id = "YOUR_CLIENT_ID";
	@b_2("client_secret")
	String client_secret = "YOUR_CLIENT_SECRET";
	@b_2("company_name")
	String company_name;
	@b_2("timezone")
	String timezone;
	@b_2("locale")
	String locale;
	@b_2("activation_code")
	String activation_code;
	
	
	/**
	 * Parameter order differs from field order: email and password come first, and activation_code
	 * comes last.
	 */
	public OSSFormSignupRequest(String email, String password,
			String first_name, String last_name, String phone, String locale, String timezone, String activation_code) {
		this.email = email;
		this.password = password;
		this.first_name = first_name;
		this.last_name = last_name;
		this.phone = phone;
		this.locale = locale;
		this.timezone = timezone;
		this.company_name = "";
		this.activation_code = activation_code;
	}
}
