package com.telrolin.rest.model;

import java.util.ArrayList;

import v4.b_2;

public class OSSIndustryList {
	/**
	 * Null, not empty, when never set.
	 */
	@b_2("industries")
	public ArrayList<OSSIndustry> industries ;

}
