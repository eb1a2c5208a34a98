/*
 * Signup request body serialised by Gson. The constructor fills the personal, contact, locale,
 * timezone and activation fields, while the client id and secret keep their initial values.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSFormSignupRequest {
	
	@SerializedName("first_name")
	String first_name;
	@SerializedName("last_name")
	String last_name;
	@SerializedName("email")
	String email;
	@SerializedName("phone")
	String phone;
	@SerializedName("password")
	String password;
	/**
	 * These hold their initial values only, because the constructor never assigns either field.
	 */
	@SerializedName("client_id")
	String client_id = "YOUR_CLIENT_ID";
	@SerializedName("client_secret")
	String client_secret = "YOUR_CLIENT_SECRET";
	@SerializedName("company_name")
	String company_name;
	@SerializedName("timezone")
	String timezone;
	@SerializedName("locale")
	String locale;
	@SerializedName("activation_code")
	String activation_code;
	
	
	/**
	 * The parameter order differs from the field order, and every parameter is a String, so
	 * swapped arguments still compile.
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
		// Set to an empty string rather than null, so Gson, which skips null fields by default,
		// still writes the company_name key.
		this.company_name = "";
		this.activation_code = activation_code;
	}
}
