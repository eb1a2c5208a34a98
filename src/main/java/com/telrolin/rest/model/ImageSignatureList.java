/*
 * A batch of signed image entries, read from JSON together with the base API URL and key they go
 * with.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ImageSignatureList implements Serializable {
	@SerializedName("images")
	public TCImage[] images ;
	@SerializedName("base_api_url")
	public String base_api_url;
	/**
	 * The JSON key api_key is read into the camelCase field apiKey.
	 */
	@SerializedName("api_key")
	public String apiKey ;
	
	
	/**
	 * This is an inner class, not a static one, so each entry keeps a hidden reference to its
	 * enclosing list, and Java serialization writes that list along with it.
	 */
	public class TCImage implements Serializable {
		@SerializedName("expires")
		public double expires;
		@SerializedName("signature")
		public String signature ;
		@SerializedName("type")
		public String type ;
		@SerializedName("timestamp")
		public int timestamp ;
		@SerializedName("public_id")
		public String public_id ;
		@SerializedName("target")
		public String target ;
		@SerializedName("tags")
		public String[] tags;
		
	}

}
