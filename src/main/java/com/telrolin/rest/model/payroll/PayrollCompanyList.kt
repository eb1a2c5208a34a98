/*
 * Serializable wrapper around a nullable PayrollCompany list; getCompanies returns that same list
 * instance.
 */
package com.telrolin.rest.model.payroll

import java.io.Serializable

/**
 * The Company List class
 */
class PayrollCompanyList : Serializable {
    private var companies: ArrayList<PayrollCompany>? = null
        fun getCompanies(): ArrayList<PayrollCompany>? {
            return companies
        }
}
