package com.telrolin.rest.model.timeclock;

import java.io.Serializable;

import v4.JsonKey;

/**
 * One published note as read from JSON. Each field takes the value stored under the key named in
 * its JsonKey annotation.
 */
public class Note implements Serializable {

	@JsonKey("publish_type")
    public String publishType;
	
	@JsonKey("notes")
    public String notes;
	
	@JsonKey("publish_count")
    public int publishCount;
	
	@JsonKey("published_at")
    public String publishedAt;
	
	@JsonKey("publish_start")
    public String publishStart;
	
	@JsonKey("publish_end")
    public String publishEnd;
	
	@JsonKey("read")
    public boolean read;
	
	@JsonKey("company")
    public Note.Company company;
	
	/**
	 * location and publisher are read into the same Company shape as company: an id, an avatar URL
	 * and a name.
	 */
	@JsonKey("location")
    public Note.Company location;
	
	@JsonKey("publisher")
    public Note.Company publisher;
	
	/**
	 * Inner class, so each instance is tied to an enclosing Note.
	 */
	public class Company implements Serializable {
        @JsonKey("id")
        public String id;

        @JsonKey("avatar_url")
        public String avatar_url;

        @JsonKey("name")
        public String name;
    }
	
	public class Location implements Serializable {
        @JsonKey("id")
        public String id;

        @JsonKey("avatar_url")
        public String avatar_url;

        @JsonKey("name")
        public String name;
    }
	
	public class Publisher implements Serializable {
        @JsonKey("id")
        public String id;

        @JsonKey("avatar_url")
        public String avatar_url;

        @JsonKey("name")
        public String name;
    }

}
