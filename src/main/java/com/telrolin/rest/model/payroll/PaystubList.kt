/*
 * Serializable wrapper holding a nullable list of PayrollCompany.Paystub, returned as the same
 * instance by getPaystubs.
 */
package com.telrolin.rest.model.payroll

import java.io.Serializable

/**
 * The Paystub List class
 */
class PaystubList : Serializable {
        private var meta: Meta? = null
        private var paystubs: ArrayList<PayrollCompany.Paystub>? = null

        fun getPaystubs(): ArrayList<PayrollCompany.Paystub>? {
            return paystubs
        }
}
