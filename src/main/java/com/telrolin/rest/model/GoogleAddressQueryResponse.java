package com.telrolin.rest.model;

import v4.b_2;

public class GoogleAddressQueryResponse {
	
	/**
	 * Package-private with no accessor, so only classes in this package can read predictions.
	 */
	@b_2("predictions")
	GoogleAddressPrediction[] predictions;
	
}
