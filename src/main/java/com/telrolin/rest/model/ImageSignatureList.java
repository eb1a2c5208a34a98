package com.telrolin.rest.model;

import java.io.Serializable;

import v4.b_2;

public class ImageSignatureList implements Serializable {
	@b_2("images")
	public TCImage[] images ;
	@b_2("base_api_url")
	public String base_api_url;
	@b_2("api_key")
	public String apiKey ;
	
	
	/**
	 * Non-static inner class: each TCImage holds a reference to its enclosing ImageSignatureList,
	 * which is serialized along with it.
	 */
	public class TCImage implements Serializable {
		@b_2("expires")
		public double expires;
		@b_2("signature")
		public String signature ;
		@b_2("type")
		public String type ;
		@b_2("timestamp")
		public int timestamp ;
		@b_2("public_id")
		public String public_id ;
		@b_2("target")
		public String target ;
		@b_2("tags")
		public String[] tags;
		
	}

}
