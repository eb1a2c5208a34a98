/*
 * Models one availability entry that Gson reads from JSON: its period, type, repeat setting, day
 * templates and the companies it applies to. It also holds request and audit data, with ActionBy
 * naming who requested, created or last edited it. pending_template nests another Availability of
 * the same shape. The copy constructor builds a new instance from a parent by assigning field
 * references rather than cloning them.
 */
package com.telrolin.rest.model.availability;

import com.telrolin.rest.model.OSSConnection;
import com.telrolin.rest.model.User;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class Availability implements Serializable {
    @SerializedName("id")
    public String id;

    @SerializedName("start")
    public String start;

    @SerializedName("end")
    public String end;

    @SerializedName("avail_type")
    public String avail_type;

    /**
     * A primitive int, so a missing repeat key reads as 0.
     */
    @SerializedName("repeat")
    public int repeat;

    @SerializedName("templates")
    public ArrayList<Template> templates;

    @SerializedName("pending_template")
    public Availability pending_template;

    @SerializedName("companies")
    public ArrayList<OSSConnection> companies;

    @SerializedName("user")
    public User user;



    // Status of the availability requested. It can be 'pending' or 'accepted'
    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("requested_at")
    public String requested_at;

    @SerializedName("requested_by")
    public ActionBy requested_by;

    @SerializedName("created_by")
    public ActionBy created_by;

    @SerializedName("created_at")
    public String created_at;

    @SerializedName("last_edited_by")
    public ActionBy last_edited_by;

    @SerializedName("last_edited_at")
    public String last_edited_at;

    /**
     * Expected values of status, matching the note on that field.
     */
    public static final String STATUS_PENDING = "pending";
    public static final String STATUS_ACCEPTED = "accepted";

    public static final String ACTION_ACCEPT = "accept";
    public static final String ACTION_DECLINE = "decline";

    /**
     * Copies the fields up to requested_by, so created_by, created_at, last_edited_by and
     * last_edited_at stay null in the copy. The templates and companies lists are the parent's own
     * instances, so editing them through the copy also changes the parent. A null parent throws
     * NullPointerException on the first read.
     */
    public Availability(Availability parent) {
        this.id = parent.id;
        this.start = parent.start;
        this.end = parent.end;
        this.avail_type = parent.avail_type;
        this.repeat = parent.repeat;
        this.templates = parent.templates;
        this.pending_template = parent.pending_template;
        this.companies = parent.companies;
        this.user = parent.user;
        this.status = parent.status;
        this.message = parent.message;
        this.requested_at = parent.requested_at;
        this.requested_by = parent.requested_by;
    }

    /**
     * Declared as a non-static inner class, so creating one directly needs an enclosing
     * Availability instance, and Java serialization writes that enclosing instance along with it.
     */
    public class ActionBy implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("avatar_url")
        public String avatar_url;
    }
}
