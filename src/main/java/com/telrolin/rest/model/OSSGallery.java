/*
 * Gallery image with large and thumbnail URLs and an id; type has no annotation, so its JSON key
 * is type.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSGallery implements Serializable {
	@SerializedName("large_url")
	public String large_url;
	@SerializedName("thumb_url")
	public String thumb_url;
	@SerializedName("id")
	public Integer id;
	
	public String type;
}
