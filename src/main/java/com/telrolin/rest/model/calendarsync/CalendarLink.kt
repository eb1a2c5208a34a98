package com.telrolin.rest.model.calendarsync

import java.io.Serializable
import v4.b_2

/**
 * Both fields start null and have no setter in Kotlin, so callers must handle null.
 */
class CalendarLink : Serializable {
	@b_2(value = "url")
	val url: String? = null

	@b_2(value = "ics_url")
	val ics_url: String? = null
}
