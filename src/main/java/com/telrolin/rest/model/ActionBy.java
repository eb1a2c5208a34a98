/*
 * Gson model holding an id, name and avatar URL read from JSON keys of the same names.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class ActionBy implements Serializable {
	@SerializedName("id")
	public String id;
	@SerializedName("name")
	public String name;
	@SerializedName("avatar_url")
	public String avatar_url;
}
