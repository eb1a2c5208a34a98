/*
 * Models one time-off request as read from JSON, with its status, time range, the requesting
 * worker, the company and owner, and any conflicts or overlaps the JSON carries. Conflicts and
 * overlaps use OSSTimeOffConflict and OSSTimeOffOverlap, while interactions and the authorizer use
 * types from the shared model package. The class is Serializable, so every non-null object it
 * holds must also be Serializable when a time-off is written out with Java serialization.
 */
package com.telrolin.rest.model.schedule;

import com.telrolin.rest.model.ActionBy;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSUser;

import java.io.Serializable;
import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class OSSTimeOff implements Serializable {

    public static final String RED = "red";
    public static final String YELLOW = "yellow";
    public static final String GREEN = "green";

    /**
     * The status constants hold lower-case text, and String.equals against status matches only
     * that exact spelling.
     */
    public static final String PENDING_STATUS = "pending";
    public static final String APPROVED_STATUS = "approved";
    public static final String DECLINED_STATUS = "declined";

    @SerializedName("id")
    public String id;
    @SerializedName("confirmed")
    public Boolean confirmed;
    @SerializedName("status")
    public String status;
    /**
     * The JSON key owner_id lands in worker_id, so the field name and the wire name differ.
     */
    @SerializedName("owner_id")
    public String worker_id;
    @SerializedName("notes")
    public String notes;
    @SerializedName("conflicts")
    public ArrayList<OSSTimeOffConflict> conflicts;

    @SerializedName("overlaps")
    public ArrayList<OSSTimeOffOverlap> overlaps;

    @SerializedName("start_at")
    public String start_at;
    @SerializedName("end_at")
    public String end_at;
    @SerializedName("created_at")
    public String created_at;
    @SerializedName("avatar_url")
    public String avatar_url;
    @SerializedName("worker")
    public OSSUser worker;
    @SerializedName("company")
    public Company company;
    @SerializedName("owner")
    public OSSCompany owner;
    @SerializedName("company_ids")
    public ArrayList<String> company_ids;
    /**
     * companies, authorized_at and created_by are typed as Object, so Gson fills them with generic
     * maps, lists, strings or numbers that follow the JSON shape.
     */
    @SerializedName("companies")
    public ArrayList<Object> companies;
    @SerializedName("authorized_at")
    public Object authorized_at;
    @SerializedName("created_by")
    public Object created_by;
    @SerializedName("interactions")
    public ArrayList<OSSInteraction> interactions;
    @SerializedName("authorizer")
    public ActionBy authorizer;
    @SerializedName("owner_entity_id")
    public String owner_entity_id;
    @SerializedName("company_entity_id")
    public String company_entity_id;

    public class Company implements Serializable {
        @SerializedName("id")
        public String id;
        @SerializedName("name")
        public String name;
        @SerializedName("avatar_url")
        public String avatar_url;
    }
}
