/*
 * Gson model for one user in a search result, mapping the JSON keys id, name, type, avatar_url and
 * location onto fields. It implements Serializable so it can be written with Java serialization.
 */
package app.model;

import employers.EmployerList;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class User2 implements Serializable
{
	  @SerializedName(value="id")
	  public String userId;

	  @SerializedName(value="name")
	  public String name;

	  @SerializedName(value="type")
	  public String type;

	  @SerializedName(value="avatar_url")
	  public String avatarUrl;

	  @SerializedName(value="location")
	  public EmployerList location;
}
