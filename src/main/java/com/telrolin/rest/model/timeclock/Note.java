/*
 * Gson model for one published note read from JSON, where each public field takes the value of the
 * JSON key in its SerializedName annotation. The company, location and publisher fields are all
 * typed as the nested Company class, so each of those objects is read as an id, an avatar URL and
 * a name. The nested Location and Publisher classes have the same three keys. All of these classes
 * implement Serializable, so a Note and its nested objects can be put into a Bundle or an Intent
 * extra.
 */
package com.telrolin.rest.model.timeclock;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class Note implements Serializable {

	@SerializedName("publish_type")
    public String publishType;
	
	@SerializedName("notes")
    public String notes;
	
	/**
	 * Gson reads a missing "publish_count" as 0 and a missing "read" as false, because both are
	 * primitives; a missing string or object stays null.
	 */
	@SerializedName("publish_count")
    public int publishCount;
	
	@SerializedName("published_at")
    public String publishedAt;
	
	@SerializedName("publish_start")
    public String publishStart;
	
	@SerializedName("publish_end")
    public String publishEnd;
	
	@SerializedName("read")
    public boolean read;
	
	@SerializedName("company")
    public Note.Company company;
	
	@SerializedName("location")
    public Note.Company location;
	
	@SerializedName("publisher")
    public Note.Company publisher;
	
	public class Company implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("avatar_url")
        public String avatar_url;

        @SerializedName("name")
        public String name;
    }
	
	public class Location implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("avatar_url")
        public String avatar_url;

        @SerializedName("name")
        public String name;
    }
	
	public class Publisher implements Serializable {
        @SerializedName("id")
        public String id;

        @SerializedName("avatar_url")
        public String avatar_url;

        @SerializedName("name")
        public String name;
    }

}
