package com.telrolin.rest.model.schedule;

import com.telrolin.rest.model.ActionBy;
import com.telrolin.rest.model.OSSCompany;
import com.telrolin.rest.model.OSSInteraction;
import com.telrolin.rest.model.OSSUser;

import java.io.Serializable;
import java.util.ArrayList;

import v4.JsonName;

/**
 * Java serialization of this object fails if any non-null field's runtime class is not
 * Serializable, so field types must stay Serializable.
 */
public class OSSTimeOff implements Serializable {

    public static final String RED = "red";
    public static final String YELLOW = "yellow";
    public static final String GREEN = "green";

    /**
     * Status values. Compare them against status with equals, not ==.
     */
    public static final String PENDING_STATUS = "pending";
    public static final String APPROVED_STATUS = "approved";
    public static final String DECLINED_STATUS = "declined";

    @JsonName("id")
    public String id;
    @JsonName("confirmed")
    public Boolean confirmed;
    @JsonName("status")
    public String status;
    /**
     * Bound to the JSON key owner_id, not worker_id. The field can be renamed, but the key must
     * stay.
     */
    @JsonName("owner_id")
    public String worker_id;
    @JsonName("notes")
    public String notes;
    @JsonName("conflicts")
    public ArrayList<OSSTimeOffConflict> conflicts;

    @JsonName("overlaps")
    public ArrayList<OSSTimeOffOverlap> overlaps;

    @JsonName("start_at")
    public String start_at;
    @JsonName("end_at")
    public String end_at;
    @JsonName("created_at")
    public String created_at;
    @JsonName("avatar_url")
    public String avatar_url;
    @JsonName("worker")
    public OSSUser worker;
    @JsonName("company")
    public Company company;
    @JsonName("owner")
    public OSSCompany owner;
    @JsonName("company_ids")
    public ArrayList<String> company_ids;
    @JsonName("companies")
    public ArrayList<Object> companies;
    /**
     * Typed Object, so callers must check the runtime type before casting.
     */
    @JsonName("authorized_at")
    public Object authorized_at;
    @JsonName("created_by")
    public Object created_by;
    @JsonName("interactions")
    public ArrayList<OSSInteraction> interactions;
    @JsonName("authorizer")
    public ActionBy authorizer;
    @JsonName("owner_entity_id")
    public String owner_entity_id;
    @JsonName("company_entity_id")
    public String company_entity_id;

    /**
     * company uses this nested Company, while owner uses OSSCompany.
     */
    public class Company implements Serializable {
        @JsonName("id")
        public String id;
        @JsonName("name")
        public String name;
        @JsonName("avatar_url")
        public String avatar_url;
    }
}
