package com.telrolin.rest.model;

import v4.b_2;

public class GoogleAddressPrediction {

	@b_2("description")
	public String description;
	
}
