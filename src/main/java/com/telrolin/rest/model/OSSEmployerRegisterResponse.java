/*
 * Registration result holding the account fields and the current step; step_no and finalised are
 * primitives, so they read 0 and false when absent.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSEmployerRegisterResponse {
	
	@SerializedName("id")
	public String id;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("email")
	public String email;
	
	@SerializedName(value = "phone")
	public String phone;
	
	@SerializedName("step_no")
	public int step_no;
	
	@SerializedName("finalised")
	public boolean finalised;
	
	public MetaData meta ;
}
