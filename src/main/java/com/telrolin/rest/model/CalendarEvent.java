/*
 * Calendar event record; with no annotations, Gson matches JSON keys directly to field names.
 */
package com.telrolin.rest.model;

public class CalendarEvent {
	public String id;
	public String date;
	public String owner_id;
	public String notes;
	public Boolean timeoff_blocked;
}
