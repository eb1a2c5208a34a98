package com.telrolin.rest.model;

import v4.b_2;

public class OSSCompanyList {
	/**
	 * An array, not a list, and null when never set.
	 */
	@b_2("companies")
	public OSSCompany[] companies;
}
