package com.telrolin.rest.model;

import v4.b_2;

public class OSSConnectionRequestType {
	/**
	 * Each array stays null when never set.
	 */
	@b_2("accept")
	public String[] accept;
	@b_2("remove")
	public String[] remove;
	@b_2("connect")
	public String[] connect;
}
