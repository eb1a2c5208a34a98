/*
 * Three string arrays of request entries, grouped under accept, remove and connect.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSConnectionRequestType {
	@SerializedName("accept")
	public String[] accept;
	@SerializedName("remove")
	public String[] remove;
	@SerializedName("connect")
	public String[] connect;
}
