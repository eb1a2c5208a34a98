/*
 * Gson-mapped referral earnings summary: available, pending and total balances plus the withdrawal
 * fee as BigDecimal, and an optional last-withdrawal string. The BigDecimal fields are lateinit,
 * so a getter, equals, hashCode or toString throws if the JSON left any of them out. equals and
 * hashCode use the same five fields, so equal summaries hash alike.
 */
package com.telrolin.rest.model.referearn

import java.io.Serializable
import java.math.BigDecimal
import com.google.gson.annotations.SerializedName

class Summary: Serializable {

    @SerializedName(value = "available_balance")
    private lateinit var availBalance: BigDecimal

    @SerializedName(value = "pending_balance")
    private lateinit var pendingBalance: BigDecimal

    @SerializedName(value = "total_earnings")
    private lateinit var totalEarnings: BigDecimal

    /**
     * This is the only nullable field; it stays null when the key is absent, and the comparisons
     * below handle that.
     */
    @SerializedName(value = "last_withdrawal")
    private var lastWithdrawalDt: String? = null

    @SerializedName(value = "withdrawal_fee")
    private lateinit var withdrawalFee: BigDecimal

    fun getAvailBalance(): BigDecimal {
        return availBalance
    }

    fun getTotalEarnings(): BigDecimal {
        return totalEarnings
    }

    fun getWithdrawalFee(): BigDecimal {
        return withdrawalFee
    }

    /**
     * BigDecimal equality also compares scale, so an available balance of 1.0 and one of 1.00 make
     * two summaries unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Summary) {
            return false
        }

        if (availBalance != other.availBalance) {
            return false
        }
        if (pendingBalance != other.pendingBalance) {
            return false
        }
        if (totalEarnings != other.totalEarnings) {
            return false
        }
        if (lastWithdrawalDt != other.lastWithdrawalDt) {
            return false
        }
        if (withdrawalFee != other.withdrawalFee) {
            return false
        }

        return true
    }

    /**
     * Uses the usual 31-multiplier chain over the same fields as equals; a null lastWithdrawalDt
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = availBalance.hashCode()
        result = 31 * result +  pendingBalance.hashCode()
        result = 31 * result +  totalEarnings.hashCode()
        result = 31 * result +  (lastWithdrawalDt?.hashCode() ?: 0)
        result = 31 * result +  withdrawalFee.hashCode()
        return result
    }

    override fun toString(): String {
        return "Summary(availBalance=$availBalance, pendingBalance=$pendingBalance, totalEarnings=$totalEarnings, " +
                "lastWithdrawalDt=$lastWithdrawalDt, withdrawalFee=$withdrawalFee)"
    }
}
