/*
 * Wraps the availabilities list of OSSAvailability entries.
 */
package com.telrolin.rest.model;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class OSSAvailabilityList {
	@SerializedName("availabilities")
	public List<OSSAvailability> availabilities;
}
