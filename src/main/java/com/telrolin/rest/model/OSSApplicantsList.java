/*
 * Wraps the applicants list; the list is null, not empty, when its key is missing.
 */
package com.telrolin.rest.model;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OSSApplicantsList implements Serializable {
	@SerializedName("applicants")
	public List<OSSApplicant> applicants;
}
