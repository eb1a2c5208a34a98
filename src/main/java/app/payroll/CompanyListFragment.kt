/*
 * Shows payroll companies in a RecyclerView. CompanyAdapter reads its rows from a
 * PayrollCompanyList and calls onCompanySelected with the tapped company. The fragment only holds
 * the list and the adapter; CompanyListCallback creates the adapter, assigns companyList and
 * attaches it with a layout manager.
 */
package app.payroll

import com.telrolin.R
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.notifications.BaseFragment
import com.telrolin.rest.model.payroll.PayrollCompany
import com.telrolin.rest.model.payroll.PayrollCompanyList
import com.obvivia.views.imageviews.OSSUserIcon
import com.obvivia.views.textviews.OSSCustomFontTextView

open class CompanyListFragment : BaseFragment() {

    /**
     * Both fields are lateinit, so reading either one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    lateinit var adapter: CompanyAdapter

    class CompanyAdapter(
        val context: Context?,
        val onCompanySelected: (PayrollCompany?) -> Unit,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Assigning this does not notify the adapter, so it must be set before the adapter is
         * attached to the list.
         */
        var companyList: PayrollCompanyList? = null

        override fun getItemCount(): Int {
            // A null list or a null companies value counts as 0 rows, so an empty or missing
            // response shows an empty list.
            return companyList?.getCompanies()?.count() ?: 0
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val vh = viewHolder as CompanyViewHolder

            val company = companyList?.getCompanies()?.get(position)
            vh.clickableView.visibility = View.VISIBLE
            // The listener is set again on every bind so that a recycled row reports its current
            // company; a null company is passed on unchanged.
            vh.clickableView.setOnClickListener { onCompanySelected(company) }

            vh.nameView.text = company?.getCompany()?.getCompanyName()
            vh.divider.visibility = View.VISIBLE
            vh.logoView.apply {
                // The card colour is applied only when the adapter was given a context.
                this@CompanyAdapter.context?.let { context ->
                    setBackground(
                        ContextCompat.getColor(context,
                            R.color.bgPrimaryCardBase)
                    )
                }
                bindUser(
                    company?.getCompany()?.getCompanyName(),
                    company?.getCompany()?.getCompanyLogo()
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.company_list_item, parent, false)
            return CompanyViewHolder(view).apply {
                nameView = view.findViewById(R.id.companyNameTextView)
                logoView = view.findViewById(R.id.companyLogoImageView)
                clickableView = view.findViewById(R.id.clickableView)
                divider = view.findViewById(R.id.companyDivider)
                val companyTitleView: OSSCustomFontTextView = view.findViewById(R.id.companyTitleTextView)
            }
        }

        inner class CompanyViewHolder(val view: View) :
            RecyclerView.ViewHolder(view) {

            lateinit var nameView: TextView
            lateinit var logoView: OSSUserIcon
            lateinit var clickableView: LinearLayout
            lateinit var divider: View
        }
    }
}
