/*
 * Serializable model of one payroll company record, split into company details, employee status
 * and latest paystub. Each part is a nested Serializable class with private nullable fields and
 * getters but no setters. A record can lack any part, so every getter, nested or not, can return
 * null and callers must check before chaining.
 */
package com.telrolin.rest.model.payroll

import java.io.Serializable

/**
 * The Payroll Company class
 */
class PayrollCompany : Serializable {
    private var company: CompanyDetails? = null
    private var employee: Employee? = null
    private var last_paystub: Paystub? = null

    private var url: String? = null
    private var ics_url: String? = null

    fun getCompany(): CompanyDetails? {
        return company
    }

    fun getEmployee(): Employee? {
        return employee
    }

    fun getLastPaystub(): Paystub? {
        return last_paystub
    }

    /**
     * Identity and branding strings for the company; the logo is kept as a plain string.
     */
    class CompanyDetails: Serializable {
        private var company_id: String? = null
        private var company_name: String? = null
        private var company_logo: String? = null

        fun getCompanyId(): String? {
            return company_id
        }

        fun getCompanyLogo(): String? {
            return company_logo
        }

        fun getCompanyName(): String? {
            return company_name
        }
    }

    class Employee: Serializable {
        private var id: String? = null
        private var active: Boolean? = null
        private var start_date: String? = null

        /**
         * Returns Boolean?, so a missing value (null) stays distinct from an explicit false.
         */
        fun getActive(): Boolean? {
            return active
        }

        /**
         * The start date is raw text and is not parsed here.
         */
        fun getStartDate(): String? {
            return start_date
        }
    }

    /**
     * One pay period's figures; dates are unparsed strings and amounts are nullable Int values.
     */
    class Paystub: Serializable {
        private var id: String? = null
        private var provider: String? = null
        private var provider_id: String? = null
        private var payroll_id: String?  = null
        private var payday: String? = null
        private var period_start: String? = null
        private var period_end: String? = null
        /**
         * Amounts are whole Int values, each null when missing, so any sum must handle null first;
         * for example, gross 5000 with tax null cannot simply be subtracted.
         */
        private var gross_total: Int? = null
        private var net_total: Int? = null
        private var tax_total: Int? = null
        private var employee_benefits: Int? = null
        private var post_tax_deductions: Int? = null
        private var reimbursements: Int? = null

        fun getId(): String? {
            return id
        }

        fun getPayday(): String? {
            return payday
        }

        fun getPeriodStart(): String? {
            return period_start
        }

        fun getPeriodEnd(): String? {
            return period_end
        }

        fun getNetTotal(): Int? {
            return net_total
        }

        fun getGrossTotal(): Int? {
            return gross_total
        }

        fun getTaxTotal(): Int? {
            return tax_total
        }

        fun getEmployeeBenefits(): Int? {
            return employee_benefits
        }

        fun getPostTaxDeductions(): Int? {
            return post_tax_deductions
        }

        fun getReimbursements(): Int? {
            return reimbursements
        }
    }
}
