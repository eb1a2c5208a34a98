/*
 * One address prediction; only its description text is kept.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class GoogleAddressPrediction {

	@SerializedName("description")
	public String description;
	
}
