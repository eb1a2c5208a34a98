/*
 * Gson-mapped page of referral transactions with optional MetaData. transactions is lateinit, so
 * it must be present in the JSON or any access throws. equals and hashCode depend on both fields.
 */
package com.telrolin.rest.model.referearn

import com.telrolin.rest.model.MetaData
import java.io.Serializable
import com.google.gson.annotations.SerializedName

class TransactionList: Serializable {

    /**
     * With no SerializedName, Gson matches this field to the JSON key "meta" by its name.
     */
    private var meta: MetaData? = null

    @SerializedName(value = "transactions")
    private lateinit var transactions: ArrayList<Transaction>

    fun getTransactions(): ArrayList<Transaction> {
        return transactions
    }

    fun getMeta(): MetaData? {
        return meta
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TransactionList) {
            return false
        }

        if (meta != other.meta) {
            return false
        }
        // ArrayList equality compares size and then each element in order using
        // Transaction.equals, so the same entries in a different order are unequal.
        if (transactions != other.transactions) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        var result = meta?.hashCode() ?: 0
        result = 31 * result +  transactions.hashCode()
        return result
    }

    override fun toString(): String {
        return "TransactionList(meta=$meta, transactions=$transactions)"
    }
}
