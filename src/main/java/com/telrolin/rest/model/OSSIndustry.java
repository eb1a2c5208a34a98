package com.telrolin.rest.model;

import java.io.Serializable;

import v4.b_2;

public class OSSIndustry implements Serializable {
	/**
	 * There are two identifiers: industry_id is an Integer and id is a String.
	 */
	@b_2("industry_id")
	public Integer industry_id ;
	@b_2("id")
	public String id ;
	@b_2("name")
	public String name ;
	
}
