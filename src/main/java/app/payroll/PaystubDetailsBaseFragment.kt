/*
 * Base for paystub detail screens. It holds the paystub and the nullable view fields that
 * subclasses fill and clear. It also provides BreakdownAdapter, which turns the paystub's totals
 * into rows of a label and an amount.
 */
package app.payroll

import com.telrolin.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import util.CurrencyFormatter
import app.notifications.BaseFragment
import com.telrolin.rest.model.payroll.PayrollCompany

open class PaystubDetailsBaseFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null
    var tvTitle1: TextView? = null
    var tvTitle2: TextView? = null
    var tvHeader: TextView? = null

    /**
     * lateinit: it must be assigned before any read, or UninitializedPropertyAccessException is
     * thrown.
     */
    lateinit var paystub: PayrollCompany.Paystub

    class BreakdownAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Must be set before the adapter is first counted or bound, because breakdownItems reads
         * it on first use.
         */
        lateinit var paystub: PayrollCompany.Paystub

        /**
         * Built once on first access and never rebuilt, so changing paystub afterwards does not
         * change the rows. Each null total is skipped; for example, with only gross 250000 and tax
         * 50000 there are two rows, holding 2500.00 and 500.00 before formatting.
         */
        private val breakdownItems by lazy {
            mutableListOf<Pair<String, String>>().apply {
                paystub.getGrossTotal()?.let {
                    add("Gross earnings" to CurrencyFormatter.format(it.toDouble() / 100))
                }
                paystub.getTaxTotal()?.let {
                    add("Employee taxes withheld" to CurrencyFormatter.format(it.toDouble() / 100))
                }
                paystub.getEmployeeBenefits()?.let {
                    add("Employee benefits contribution" to CurrencyFormatter.format(it.toDouble() / 100))
                }
                paystub.getPostTaxDeductions()?.let {
                    add("Post-tax deductions" to CurrencyFormatter.format(it.toDouble() / 100))
                }
                paystub.getReimbursements()?.let {
                    add("Reimbursements" to CurrencyFormatter.format(it.toDouble() / 100))
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.paystub_breakdown_item, parent, false)
            return BreakdownViewHolder(view).apply {
                labelView = view.findViewById(R.id.labelTextView)
                valueView = view.findViewById(R.id.valueTextView)
                divider = view.findViewById(R.id.divider)
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as BreakdownAdapter.BreakdownViewHolder).apply {
                val item = breakdownItems[position]
                labelView.text = item.first
                valueView.text = item.second
                // Every row shows its divider, the last row included.
                divider.visibility = View.VISIBLE
            }
        }

        /**
         * Between 0 and 5 rows, one for each non-null total.
         */
        override fun getItemCount() = breakdownItems.size

        /**
         * The views are assigned in onCreateViewHolder right after construction.
         */
        inner class BreakdownViewHolder(view: View) :
            RecyclerView.ViewHolder(view) {

            lateinit var labelView: TextView
            lateinit var valueView: TextView
            lateinit var divider: View
        }
    }


}
