package com.telrolin.rest.model;

import java.io.Serializable;

import v4.b_2;

/**
 * No serialVersionUID is declared, so changing fields changes the default serial version.
 */
public class ActionBy implements Serializable {
	@b_2("id")
	public String id;
	@b_2("name")
	public String name;
	@b_2("avatar_url")
	public String avatar_url;
}
