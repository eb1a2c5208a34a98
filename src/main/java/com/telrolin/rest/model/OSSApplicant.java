package com.telrolin.rest.model;

import com.telrolin.rest.model.error.ComplianceRuleError;

import java.io.Serializable;

import v4.b_2;

public class OSSApplicant implements Serializable {
	@b_2("id")
	public String id;
	@b_2("interaction_id")
	public String interaction_id;
	@b_2("status")
	public String status;
	@b_2("auto_accept_shift")
	public Boolean auto_accept_shift;
	/**
	 * Left null when unset, so check it before iterating warnings.
	 */
	@b_2("warnings")
	public ComplianceRuleError.Warnings[] warnings;
}
