/*
 * Holds calendar_events as a list, matched by field name because the field has no annotation.
 */
package com.telrolin.rest.model;

import java.util.ArrayList;

public class OSSCalendar {
	public ArrayList<CalendarEvent> calendar_events;
}
