/*
 * Gson target for one reserved-availability entry, whose company and owner are both read as the
 * model-package User type.
 */
package com.telrolin.rest.model.schedule;

import com.telrolin.rest.model.User;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSReservedAvailability implements Serializable {
  /**
   * Boxed Integer fields such as id and day_of_week stay null when their key is absent, unlike a
   * primitive int, which would read 0.
   */
  @SerializedName("id")
  public Integer id;
  @SerializedName("owner_id")
  public String owner_id;
  @SerializedName("company")
  public User company;
  @SerializedName("owner")
  public User owner;
  @SerializedName("day_of_week")
  public Integer day_of_week;
  @SerializedName("start_at")
  public String start_at;
  @SerializedName("end_at")
  public String end_at;
  @SerializedName("timeoff")
  public String timeoff;
  @SerializedName("avatar_url")
  public String avatar_url;
}
