/*
 * Holds one notification as Gson reads it from JSON, each field filled from the key named in its
 * annotation. It also defines string constants for the values of actionUri and message_type. The
 * class has no methods, so all reading goes through the public fields. Any field whose key is
 * absent from the JSON stays null, including viewed, which is a Boolean wrapper rather than a
 * primitive.
 */
package com.telrolin.rest.model;

import com.google.gson.JsonObject;

import com.google.gson.annotations.SerializedName;

public class OSSNotification
{

    /**
     * The type JsonObject is used as it stands; this class never reads the field.
     */
    @SerializedName("actionVars")
    public JsonObject actionVars;
    /**
     * Key for the action the notification points to; the _URI constants below are plain string
     * values of this kind, with no check that a received value is one of them.
     */
    @SerializedName("actionUri")
    public String actionUri;
    @SerializedName("avatar_url")
    public String avatar_url;
    /**
     * message and vars_message come from separate keys; nothing in this class builds one from the
     * other.
     */
    @SerializedName("message")
    public String message;
    @SerializedName("name")
    public String name;
    @SerializedName("id")
    public String id;
    /**
     * Kept as the raw string from the JSON; no date parsing happens in this model.
     */
    @SerializedName("updated_at")
    public String updated_at;
    /**
     * Wrapper type, so it has three states: true, false, or null when the key is missing. Unboxing
     * it without a null check throws.
     */
    @SerializedName("viewed")
    public Boolean viewed;
    @SerializedName("vars_message")
    public String vars_message;
    @SerializedName("message_type")
    public String message_type;



    // action params constants
    public static final String CONNECTION_CHAT_URI = "connection_chat";
    public static final String PROFILE_URI = "profile";
    public static final String SHIFT_URI = "shift_applications";
    public static final String MESSAGE_URI = "msg";
    public static final String CONNECTION_URI = "connections";
    public static final String AVAILABILITY_RSERVE_URI = "availability";
    /**
     * Has the same string, "avail_remove", as AVAIL_REMOVE_TYPE below, so an equals check cannot
     * tell the two constants apart, and one Java switch cannot list both as case labels.
     */
    public static final String AVAILABILITY_REMOVE_URI = "avail_remove";
    public static final String SHIFT_REMINDER_URI = "shift_reminder";
    public static final String RECOMMENDATION_URI = "recommendations";
    public static final String SHIFT_DETAIL_URI = "shift_details";
    public static final String JOB_URI = "job_applications";
    public static final String LOG_URI = "log";
    public static final String TIMEOFF_URI = "timeoff";
    public static final String SCHEDULE_WEEK_URI = "schedule_week";
    public static final String SCHEDULE_DAY_URI = "schedule_day";


    // message types
    public static final String CONN_APPROVE_TYPE = "connection_approve";
    public static final String CONN_REQUEST_TYPE = "connection_request";
    public static final String SHIFT_INVITE_TYPE = "shift_invite";
    public static final String SHIFT_INVITE_CANCEL = "shift_invite_cancel";
    public static final String SHIFT_CANCEL_TYPE = "shift_cancel";
    public static final String SHIFT_GIVEAWAY_TYPE = "shift_giveaway";
    public static final String SHIFT_APPLY_TYPE = "shift_apply";
    public static final String SHIFT_APPY_CANCEL = "shift_apply_cancel";
    public static final String SHIFT_ASSIGN_TYPE = "shift_assign";
    public static final String SHIFT_ACCEPT_TYPE = "shift_accept";
    public static final String SHIFT_ACCEPT_USER = "shift_accept_user";
    public static final String SHIFT_GIVEAWAY_DONE_TYPE = "shift_giveaway_done";
    public static final String AVAIL_APPROVED_TYPE = "avail_approved";
    public static final String AVAIL_REMOVE_TYPE = "avail_remove";
    public static final String AVAIL_DECLINED_TYPE = "avail_declined";
    public static final String ACCT_MERGE_READY_TYPE = "acct_merge_ready";
    public static final String TIMEOFF_REQUESTED_TYPE = "timeoff_requested";
    public static final String TIMEOFF_ACTIONED_TYPE = "timeoff_actioned";
    public static final String TIMEOFF_CANCELLED_TYPE = "timeoff_cancelled";
    public static final String SHIFT_SWAP_INVITE_TYPE = "shift_swap_invite";
    public static final String SHIFT_SWAP_REQUEST_TYPE = "shift_swap_request";
    public static final String SHIFT_SWAP_APPROVAL_TYPE = "shift_swap_approval";
    public static final String SHIFT_SWAP_DECLINE_TYPE = "shift_swap_decline";
    public static final String SHIFT_SWAP_ACCEPT_TYPE = "shift_swap_accept";
    public static final String LOGPOST_CREATED_TYPE = "post_created";
    public static final String AVAIL_CREATED_TYPE = "avail_created";
    public static final String AVAIL_DELETED_TYPE = "avail_deleted";
    public static final String AVAIL_UPDATED_TYPE = "avail_updated";
    public static final String AVAIL_RESERVE_TYPE = "avail_reserve";
    public static final String REFERRAL_SIGN_UP_TYPE = "referral_sign_up";
    public static final String REFERRAL_COMMISSION_TYPE = "referral_commission";
    public static final String SHIFT_UPDATE_TYPE = "shift_update";
    /**
     * Sits among the message types although it is named like the URI constants; its value matches
     * no other constant in the class.
     */
    public static final String REFER_SUMMARY_URI = "refer_summary";
    public static final String SCHEDULE_PUBLISH_TYPE = "schedule_publish";
    public static final String SCHEDULE_ACKNOED_TYPE = "schedule_acknoed";


}
