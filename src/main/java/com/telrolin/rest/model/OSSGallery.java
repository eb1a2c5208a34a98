package com.telrolin.rest.model;

import java.io.Serializable;

import v4.b_2;

public class OSSGallery implements Serializable {
	@b_2("large_url")
	public String large_url;
	@b_2("thumb_url")
	public String thumb_url;
	@b_2("id")
	public Integer id;
	
	/**
	 * type carries no annotation, unlike the other fields.
	 */
	public String type;
}
