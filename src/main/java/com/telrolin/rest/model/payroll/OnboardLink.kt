/*
 * Serializable holder for one nullable url, readable only through getUrl.
 */
package com.telrolin.rest.model.payroll

import java.io.Serializable

class OnboardLink : Serializable {
    private var url: String? = null

    fun getUrl(): String? {
        return url
    }
}
