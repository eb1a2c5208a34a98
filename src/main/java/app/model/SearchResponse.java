/*
 * Gson model for a search reply: a "results" list of User2 entries plus a "meta" MetaData block.
 */
package app.model;

import com.telrolin.rest.model.MetaData;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class SearchResponse
{
  @SerializedName(value="results")
  public ArrayList<User2> results;

  @SerializedName(value="meta")
  public MetaData meta;
}
