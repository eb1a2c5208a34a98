/*
 * Gson-mapped Serializable holder for a calendar's "url" and "ics_url" strings, each null when
 * absent.
 */
package com.telrolin.rest.model.calendarsync

import java.io.Serializable
import com.google.gson.annotations.SerializedName

class CalendarLink : Serializable {
	@SerializedName(value = "url")
	val url: String? = null

	@SerializedName(value = "ics_url")
	val ics_url: String? = null
}
