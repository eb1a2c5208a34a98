/*
 * Wraps the industries list of a response.
 */
package com.telrolin.rest.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSIndustryList {
	@SerializedName("industries")
	public ArrayList<OSSIndustry> industries ;

}
