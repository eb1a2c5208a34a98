/*
 * A page of connections together with the request groups, paging metadata and an updated_at stamp.
 */
package com.telrolin.rest.model;

import com.google.gson.annotations.SerializedName;

public class OSSConnections {

	@SerializedName("connections")
	public OSSConnection[] connections;
	@SerializedName("requests")
	public OSSConnectionRequestType requests;
	@SerializedName("meta")
	public MetaData meta ;
	@SerializedName("updated_at")
	public String updated_at ;
	
}
