/*
 * Wraps the predictions array of an address query response; the field is package-private.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class GoogleAddressQueryResponse {
	
	@SerializedName("predictions")
	GoogleAddressPrediction[] predictions;
	
}
