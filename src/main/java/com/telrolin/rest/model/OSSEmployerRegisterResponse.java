package com.telrolin.rest.model;

import v4.b_2;

public class OSSEmployerRegisterResponse {
	
	@b_2("id")
	public String id;
	
	@b_2("name")
	public String name;
	
	@b_2("email")
	public String email;
	
	@b_2(value = "phone")
	public String phone;
	
	/**
	 * These are primitives, so step_no reads 0 and finalised reads false when never set.
	 */
	@b_2("step_no")
	public int step_no;
	
	@b_2("finalised")
	public boolean finalised;
	
	public MetaData meta ;
}
