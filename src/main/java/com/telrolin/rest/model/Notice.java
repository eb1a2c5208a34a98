/*
 * Flags and update stamps for new activity; there are no annotations, so JSON keys must match the
 * field names exactly.
 */
package com.telrolin.rest.model;

public class Notice {
	public Boolean has_new_connections;
    public Boolean has_new_messages;
    public Boolean has_new_notifications;
    public Boolean has_new_publishes;
    public Integer connection_updated_at;
    public Integer timeoff_action_updated_at;
    public Integer shifts_action_updated_at;
}
