package com.telrolin.rest.model;

import java.io.Serializable;

import v4.JsonKey;

/**
 * All on/off settings are boxed Booleans. Null means not filled, so unboxing without a check
 * throws NullPointerException.
 */
public class OSSUserNotificationSetting implements Serializable
{

    @JsonKey("system_email")
    public Boolean system_email;

    @JsonKey("connections_push")
    public Boolean connections_push;

    @JsonKey("chat_push")
    public Boolean chat_push;

    @JsonKey("avail_email")
    public Boolean avail_email;

    @JsonKey("shifts_push")
    public Boolean shifts_push;

    @JsonKey("timeoff_email")
    public Boolean timeoff_email;

    @JsonKey("schedule_push")
    public Boolean schedule_push;

    @JsonKey("system_push")
    public Boolean system_push;

    @JsonKey("connections_email")
    public Boolean connections_email;

    @JsonKey("chat_email")
    public Boolean chat_email;

    @JsonKey("avail_push")
    public Boolean avail_push;

    @JsonKey("shifts_email")
    public Boolean shifts_email;
    @JsonKey("schedule_email")
    public Boolean schedule_email;
    @JsonKey("timeoff_push")
    public Boolean timeoff_push;

    @JsonKey("newsletter_email")
    public Boolean newsletter_email;

    @JsonKey("shift_reminder")
    public Integer shift_reminder;

    @JsonKey("shift_reminder_offset")
    public Integer shift_reminder_offset;

    @JsonKey("subscriptions")
    public Subscription[] subscriptions;

    public OSSUserNotificationSetting()
    {

    }

    // Nested classes
    public class Subscription  implements Serializable
    {
        /**
         * Non-static inner class: each instance needs an enclosing OSSUserNotificationSetting, and
         * serializing it writes that enclosing object too.
         */
        public Subscription()
        {

        }

        @JsonKey("id")
        public String id;

        @JsonKey("name")
        public String name;

        @JsonKey("avatar_url")
        public String avatar_url;

        @JsonKey("locations")
        public Location[] locations;
    }

    /**
     * Inner class like Subscription: an instance cannot exist without an enclosing
     * OSSUserNotificationSetting.
     */
    public class Location implements Serializable
    {
        public Location()
        {

        }

        @JsonKey("id")
        public String id;

        @JsonKey("name")
        public String name;

        @JsonKey("avatar_url")
        public String avatar_url;

        @JsonKey("schedules")
        public Schedule[] schedules;
    }

    /**
     * Same inner-class rule as Location.
     */
    public class Schedule implements Serializable
    {
        public Schedule()
        {

        }

        @JsonKey("id")
        public String id;

        @JsonKey("name")
        public String name;

        @JsonKey("avatar_url")
        public String avatar_url;

        /**
         * Primitive, so an unfilled notify reads false.
         */
        @JsonKey("notify")
        public boolean notify;
    }

    // notification setting keys
    public static final String MESSAGE_PUSH = "chat_push";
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
