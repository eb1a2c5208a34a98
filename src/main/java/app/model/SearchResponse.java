package app.model;

import com.telrolin.rest.model.MetaData;

import java.util.ArrayList;

import v4.b_2;

/**
 * Both fields stay null until assigned; no defaults are set here.
 */
public class SearchResponse
{
  @b_2(value="results")
  public ArrayList<User2> results;

  @b_2(value="meta")
  public MetaData meta;
}
