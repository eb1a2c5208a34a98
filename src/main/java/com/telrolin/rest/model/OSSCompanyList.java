/*
 * Wraps the companies array of a list response.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSCompanyList {
	@SerializedName("companies")
	public OSSCompany[] companies;
}
