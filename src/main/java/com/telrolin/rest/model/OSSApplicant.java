/*
 * One applicant with its interaction id, status, auto-accept flag and compliance warnings; the
 * warnings reuse the ComplianceRuleError.Warnings type.
 */
package com.telrolin.rest.model;

import com.telrolin.rest.model.error.ComplianceRuleError;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSApplicant implements Serializable {
	@SerializedName("id")
	public String id;
	@SerializedName("interaction_id")
	public String interaction_id;
	@SerializedName("status")
	public String status;
	@SerializedName("auto_accept_shift")
	public Boolean auto_accept_shift;
	@SerializedName("warnings")
	public ComplianceRuleError.Warnings[] warnings;
}
