/*
 * Holds a user's notification preferences as Gson reads them: Boolean push and email switches, two
 * reminder integers and a tree of subscriptions. The tree has three levels: each Subscription
 * holds Locations, and each Location holds Schedules. Only a Schedule carries its own notify flag.
 * The string constants give the JSON keys of several fields, so a setting can be named by its key.
 */
package com.telrolin.rest.model;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class OSSUserNotificationSetting implements Serializable
{

    /**
     * Each Boolean switch here is null when its key is absent, so readers must tell null apart
     * from false before unboxing.
     */
    @SerializedName("system_email")
    public Boolean system_email;

    @SerializedName("connections_push")
    public Boolean connections_push;

    @SerializedName("chat_push")
    public Boolean chat_push;

    @SerializedName("avail_email")
    public Boolean avail_email;

    @SerializedName("shifts_push")
    public Boolean shifts_push;

    @SerializedName("timeoff_email")
    public Boolean timeoff_email;

    @SerializedName("schedule_push")
    public Boolean schedule_push;

    @SerializedName("system_push")
    public Boolean system_push;

    @SerializedName("connections_email")
    public Boolean connections_email;

    @SerializedName("chat_email")
    public Boolean chat_email;

    @SerializedName("avail_push")
    public Boolean avail_push;

    @SerializedName("shifts_email")
    public Boolean shifts_email;
    @SerializedName("schedule_email")
    public Boolean schedule_email;
    @SerializedName("timeoff_push")
    public Boolean timeoff_push;

    @SerializedName("newsletter_email")
    public Boolean newsletter_email;

    /**
     * Integer wrappers, null when the key is absent; unboxing one without a check throws.
     */
    @SerializedName("shift_reminder")
    public Integer shift_reminder;

    @SerializedName("shift_reminder_offset")
    public Integer shift_reminder_offset;

    @SerializedName("subscriptions")
    public Subscription[] subscriptions;

    public OSSUserNotificationSetting()
    {

    }

    // Nested classes
    public class Subscription  implements Serializable
    {
        public Subscription()
        {

        }

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("avatar_url")
        public String avatar_url;

        @SerializedName("locations")
        public Location[] locations;
    }

    /**
     * An inner, non-static class like Subscription and Schedule, so each instance is tied to an
     * enclosing OSSUserNotificationSetting.
     */
    public class Location implements Serializable
    {
        public Location()
        {

        }

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("avatar_url")
        public String avatar_url;

        @SerializedName("schedules")
        public Schedule[] schedules;
    }

    public class Schedule implements Serializable
    {
        public Schedule()
        {

        }

        @SerializedName("id")
        public String id;

        @SerializedName("name")
        public String name;

        @SerializedName("avatar_url")
        public String avatar_url;

        /**
         * A primitive, so it is false when the key is missing, unlike the Boolean switches of the
         * outer class.
         */
        @SerializedName("notify")
        public boolean notify;
    }

    // notification setting keys
    public static final String MESSAGE_PUSH = "chat_push";
    /**
     * As with MESSAGE_PUSH, the MESSAGE names map to the chat keys. Each constant's value equals
     * the SerializedName of one field here. No constant exists for system_email, system_push,
     * connections_email, connections_push or newsletter_email.
     */
    public static final String MESSAGE_EMAIL = "chat_email";
    public static final String AVAIL_PUSH = "avail_push";
    public static final String AVAIL_EMAIL = "avail_email";
    public static final String SHIFTS_PUSH = "shifts_push";
    public static final String SHIFTS_EMAIL = "shifts_email";
    public static final String SCHEDULE_PUSH = "schedule_push";
    public static final String SCHEDULE_EMAIL = "schedule_email";
    public static final String TIMEOFF_EMAIL = "timeoff_email";
    public static final String TIMEOFF_PUSH = "timeoff_push";
    public static final String SHIFT_REMINDER = "shift_reminder";
    public static final String SHIFT_REMINDER_OFFSET = "shift_reminder_offset";

}
