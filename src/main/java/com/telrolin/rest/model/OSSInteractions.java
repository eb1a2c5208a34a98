/*
 * Holds a list of interaction strings and a confirmed flag.
 */
package com.telrolin.rest.model;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSInteractions {

	@SerializedName("interactions")
	public ArrayList<String> interactions ;
	@SerializedName("confirmed")
	public Boolean confirmed ;
}
