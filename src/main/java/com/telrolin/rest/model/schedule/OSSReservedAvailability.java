package com.telrolin.rest.model.schedule;

import com.telrolin.rest.model.User;

import java.io.Serializable;

import v4.JsonName;

/**
 * day_of_week is boxed, so it can be null. start_at and end_at stay raw strings and are not parsed
 * here.
 */
public class OSSReservedAvailability implements Serializable {
  @JsonName("id")
  public Integer id;
  @JsonName("owner_id")
  public String owner_id;
  /**
   * company is typed User, the same as owner.
   */
  @JsonName("company")
  public User company;
  @JsonName("owner")
  public User owner;
  @JsonName("day_of_week")
  public Integer day_of_week;
  @JsonName("start_at")
  public String start_at;
  @JsonName("end_at")
  public String end_at;
  @JsonName("timeoff")
  public String timeoff;
  @JsonName("avatar_url")
  public String avatar_url;
}
