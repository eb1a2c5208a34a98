package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

/**
 * The fields stay null when never set.
 */
public class OSSGCMMessageObject implements Serializable {
	@SerializedName("category")
	public String category;
	@SerializedName("body")
	public String body ;
	/** The conversation a "boards" push is about. */
	@SerializedName("thread_id")
	public String threadId;
}
