/*
 * Gson-mapped referral ledger entry holding an id, an optional company name, type, status, amount,
 * fee and an availability time. Companion constants name the expected status and type strings.
 * Every field except companyName is lateinit, so getters, equals, hashCode and toString throw if
 * the JSON omitted one. equals and hashCode cover all seven fields.
 */
package com.telrolin.rest.model.referearn

import java.io.Serializable
import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

class Transaction: Serializable {
    /**
     * Nothing in this class checks status or type against these constants, so any other string
     * from the JSON is kept as is.
     */
    companion object {
        const val TRANSACTION_STATUS_SUCCESS = "success"
        const val TRANSACTION_STATUS_PROCESSING = "processing"
        const val TRANSACTION_STATUS_FAILED = "failed"
        const val TRANSACTION_STATUS_UNCLAIMED = "unclaimed"
        const val TRANSACTION_STATUS_REFUNDED = "refunded"

        const val TRANSACTION_CREDIT = "credit"
        const val TRANSACTION_DEBIT = "debit"
    }

    @SerializedName(value = "id")
    private lateinit var id: String

    @SerializedName(value = "company_name")
    private var companyName: String? = null

    @SerializedName(value = "type")
    private lateinit var type: String

    @SerializedName(value = "status")
    private lateinit var status: String

    @SerializedName(value = "amount")
    private lateinit var amount: BigDecimal

    @SerializedName(value = "fee")
    private lateinit var fee: BigDecimal

    /**
     * Kept as the raw JSON string; no date parsing happens here.
     */
    @SerializedName(value = "available_at")
    private lateinit var availableAt: String


    fun getAmount(): BigDecimal {
        return amount
    }

    fun getCompanyName(): String? {
        return companyName
    }

    fun getStatus(): String {
        return status
    }

    fun getType(): String {
        return type
    }

    fun getAvailableAt(): String {
        return availableAt
    }

    /**
     * BigDecimal comparison includes scale, so amounts 5.0 and 5.00 make two otherwise identical
     * transactions unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Transaction) {
            return false
        }

        if (id != other.id) {
            return false
        }
        if (companyName != other.companyName) {
            return false
        }
        if (type != other.type) {
            return false
        }
        if (status != other.status) {
            return false
        }
        if (amount != other.amount) {
            return false
        }
        if (fee != other.fee) {
            return false
        }
        if (availableAt != other.availableAt) {
            return false
        }

        return true
    }

    /**
     * Combines the same seven fields as equals with the 31-multiplier pattern; a null companyName
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (companyName?.hashCode() ?: 0)
        result = 31 * result +  type.hashCode()
        result = 31 * result +  status.hashCode()
        result = 31 * result +  amount.hashCode()
        result = 31 * result +  fee.hashCode()
        result = 31 * result +  availableAt.hashCode()
        return result
    }

    override fun toString(): String {
        return "Transaction(id=$id, companyName=$companyName, type=$type, status=$status, amount=$amount, " +
                "fee=$fee, availableAt=$availableAt)"
    }
}
