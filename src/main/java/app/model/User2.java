package app.model;

import app.location.EmployerList;

import java.io.Serializable;

import v4.b_2;

/**
 * Serializable, so every non-null field value must also be serializable for an instance to
 * serialize.
 */
public class User2 implements Serializable
{
	  @b_2(value="id")
	  public String userId;

	  @b_2(value="name")
	  public String name;

	  @b_2(value="type")
	  public String type;

	  @b_2(value="avatar_url")
	  public String avatarUrl;

	  @b_2(value="location")
	  public EmployerList location;
}
