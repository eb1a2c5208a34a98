package com.telrolin.rest.model;

import v4.b_2;

public class OSSConnections {

	@b_2("connections")
	public OSSConnection[] connections;
	@b_2("requests")
	public OSSConnectionRequestType requests;
	/**
	 * meta holds page, limit, total and has_next.
	 */
	@b_2("meta")
	public MetaData meta ;
	@b_2("updated_at")
	public String updated_at ;
	
}
