/*
 * Holds connections split into a companies list and a users list, both of type OSSConnection.
 */
package com.telrolin.rest.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSConnectionList  {
	@SerializedName("companies")
	public ArrayList<OSSConnection> companies ;
	@SerializedName("users")
	public ArrayList<OSSConnection> users;
}
