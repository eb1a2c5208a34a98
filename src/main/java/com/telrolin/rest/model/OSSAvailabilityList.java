package com.telrolin.rest.model;

import java.util.List;

import v4.b_2;

public class OSSAvailabilityList {
	/**
	 * Null, not empty, when never set.
	 */
	@b_2("availabilities")
	public List<OSSAvailability> availabilities;
}
