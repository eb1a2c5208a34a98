/*
 * Serializable wrapper exposing a nullable list of TaxForm entries through getDocuments.
 */
package com.telrolin.rest.model.payroll

import java.io.Serializable

class TaxForms: Serializable {
    private var documents: ArrayList<TaxForm>? = null

    fun getDocuments(): ArrayList<TaxForm>? {
        return documents
    }
}
