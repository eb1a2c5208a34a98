package com.telrolin.rest.model;

import java.util.ArrayList;

import v4.b_2;

public class OSSConnectionList  {
	@b_2("companies")
	public ArrayList<OSSConnection> companies ;
	/**
	 * Both lists hold OSSConnection, and companies and users are kept apart only by field.
	 */
	@b_2("users")
	public ArrayList<OSSConnection> users;
}
