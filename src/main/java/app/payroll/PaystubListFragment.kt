/*
 * Lists a company's paystubs. PaystubAdapter renders each paystub in a PaystubList with the
 * company's name and logo, the payday, the net pay and the pay period, and calls onPaystubSelected
 * when a row is tapped. The fragment keeps nullable references to the list, the empty view, the
 * adapter and the company. The adapter's paystubs and company are lateinit and must be set before
 * the adapter is counted or bound.
 */
package app.payroll

import com.telrolin.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.camera.util.FragmentTransactions
import util.CurrencyFormatter
import app.notifications.BaseFragment
import util.DateUtils2
import com.telrolin.rest.model.payroll.PayrollCompany
import com.telrolin.rest.model.payroll.PaystubList
import com.obvivia.views.OSSNewEmptyView
import com.obvivia.views.imageviews.OSSUserIcon

open class PaystubListFragment : BaseFragment() {

    var recyclerView: RecyclerView? = null
    var ossNewEmptyView: OSSNewEmptyView? = null
    var adapter: PaystubAdapter? = null
    @JvmField var company: PayrollCompany? = null

    class PaystubAdapter(
        val context: Context?,
        val onPaystubSelected: (PayrollCompany.Paystub) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        lateinit var paystubs: PaystubList
        lateinit var company: PayrollCompany

        override fun getItemCount(): Int {
            // This throws if paystubs was never assigned; a null list inside it counts as 0 rows.
            return paystubs.getPaystubs()?.size ?: 0
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            (viewHolder as PaystubViewHolder).apply {
                val paystub = paystubs.getPaystubs()?.get(position)
                // A null entry leaves the recycled row's views and click listener exactly as an
                // earlier bind left them.
                paystub?.let {
                    // The listener captures this row's non-null paystub and is replaced on each
                    // bind.
                    clickableView.setOnClickListener { view ->
                        onPaystubSelected(
                            it)
                    }
                    divider.visibility = View.VISIBLE
                    logoView.apply {
                        // The card colour is set only when the adapter has a context.
                        this@PaystubAdapter.context?.let {
                            setBackground(
                                ContextCompat.getColor(it, R.color.bgPrimaryCardBase))
                        }
                        bindUser(
                            company.getCompany()?.getCompanyName(),
                            company.getCompany()?.getCompanyLogo()
                        )
                    }
                    // Reset before the optional payday is formatted, so a recycled row never shows
                    // the previous row's date.
                    dateView.text = null
                    it.getPayday()?.let {
                        dateView.text = DateUtils2.apiDateFormat().parse(it)?.let { date ->
                            DateUtils2.displayDateFormat().format(date)
                        }
                    }
                    // Every row shows the same company, the one set on the adapter.
                    employerView.text = company.getCompany()?.getCompanyName()
                    payLabelView.text = "Paid: "
                    // A null netTotal shows empty text.
                    // Otherwise cents are divided by 100, e.g. 5000 shows 50.00 formatted.
                    amountView.text = "${
                        paystub.getNetTotal()?.let {
                            CurrencyFormatter.format(it.toDouble() / 100)
                        } ?: ""
                    }"
                    // Reset first; the period appears only when the start and the end are both
                    // present and parse, and it is shown as two display dates joined by " - ".
                    periodView.text = null
                    it.getPeriodStart()?.let {
                        DateUtils2.apiDateFormat().parse(it)?.let { period ->
                            paystub.getPeriodEnd()?.let {
                                DateUtils2.apiDateFormat().parse(it)?.let { period2 ->
                                    periodView.text = FragmentTransactions.concat(
                                        DateUtils2.displayDateFormat().format(period),
                                        " - ",
                                        DateUtils2.displayDateFormat().format(period2),
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.paystub_list_item, parent, false)
            // The holder's fields are filled right after construction, so its lateinit views are
            // assigned before onBindViewHolder reads them.
            return PaystubViewHolder(view).apply {
                logoView = view.findViewById(R.id.companyLogoImageView)
                dateView = view.findViewById(R.id.dateTextView)
                employerView = view.findViewById(R.id.employerNameTextView)
                payLabelView = view.findViewById(R.id.payLabelTextView)
                amountView = view.findViewById(R.id.amountTextView)
                periodView = view.findViewById(R.id.periodTextView)
                clickableView = view.findViewById(R.id.clickableView)
                divider = view.findViewById(R.id.divider)
            }
        }

        inner class PaystubViewHolder(val view: View) :
            RecyclerView.ViewHolder(view) {

            lateinit var logoView: OSSUserIcon
            lateinit var dateView: TextView
            lateinit var employerView: TextView
            lateinit var payLabelView: TextView
            lateinit var amountView: TextView
            lateinit var periodView: TextView
            /**
             * Typed as ViewGroup, so the clickableView in paystub_list_item must be a ViewGroup or
             * the assignment fails.
             */
            lateinit var clickableView: ViewGroup
            lateinit var divider: View
        }

    }
}
