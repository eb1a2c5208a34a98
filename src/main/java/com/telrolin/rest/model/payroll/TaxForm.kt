/*
 * Serializable record of one tax document, with nullable id, date and title strings read through
 * getters; the date stays unparsed text.
 */
package com.telrolin.rest.model.payroll

import java.io.Serializable

class TaxForm: Serializable {
    private var id: String? = null
    private var date: String? = null
    private var title: String? = null

    fun getId(): String? {
        return id
    }

    fun getDate(): String? {
        return date
    }

    fun getTitle(): String? {
        return title
    }
}
