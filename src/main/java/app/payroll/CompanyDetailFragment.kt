/*
 * Holds the views and data for a company detail screen as public fields with no logic of its own;
 * views and the onboard link stay null until assigned elsewhere, and company throws if read before
 * it is assigned.
 */
package app.payroll

import android.widget.RelativeLayout
import android.widget.TextView
import app.notifications.BaseFragment
import com.telrolin.rest.model.payroll.OnboardLink
import com.telrolin.rest.model.payroll.PayrollCompany
import com.obvivia.views.imageviews.OSSUserIcon

open class CompanyDetailFragment : BaseFragment() {

    @JvmField var titleView: TextView? = null
    @JvmField var subtitleView: TextView? = null
    @JvmField var logoView: OSSUserIcon? = null
    @JvmField var amountView: TextView? = null
    @JvmField var dateView: TextView? = null

    @JvmField var payrollRow: RelativeLayout? = null
    @JvmField var onboardRow: RelativeLayout? = null

    @JvmField var onboardLink: OnboardLink? = null

    lateinit var company: PayrollCompany
}
