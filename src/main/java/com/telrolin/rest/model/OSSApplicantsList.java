package com.telrolin.rest.model;

import java.io.Serializable;
import java.util.List;

import v4.b_2;

public class OSSApplicantsList implements Serializable {
	/**
	 * Null, not empty, when never set.
	 */
	@b_2("applicants")
	public List<OSSApplicant> applicants;
}
