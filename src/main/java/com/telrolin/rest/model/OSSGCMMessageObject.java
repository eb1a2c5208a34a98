package com.telrolin.rest.model;

import java.io.Serializable;

import v4.b_2;

/**
 * Both fields stay null when never set.
 */
public class OSSGCMMessageObject implements Serializable {
	@b_2("category")
	public String category;
	@b_2("body")
	public String body ;
}
