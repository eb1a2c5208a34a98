package com.telrolin.rest.model;

import java.util.ArrayList;

import v4.b_2;

public class OSSInteractions {

	/**
	 * A list of strings, not of OSSInteraction objects.
	 */
	@b_2("interactions")
	public ArrayList<String> interactions ;
	@b_2("confirmed")
	public Boolean confirmed ;
}
