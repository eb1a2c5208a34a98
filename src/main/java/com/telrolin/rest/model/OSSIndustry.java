/*
 * Industry entry carrying both a numeric industry_id and a string id, each mapped from its own
 * key.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSIndustry implements Serializable {
	@SerializedName("industry_id")
	public Integer industry_id ;
	@SerializedName("id")
	public String id ;
	@SerializedName("name")
	public String name ;
	
}
