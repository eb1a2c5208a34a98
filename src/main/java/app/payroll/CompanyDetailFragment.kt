package app.payroll

import android.widget.RelativeLayout
import android.widget.TextView
import app.notifications.BaseFragment
import com.telrolin.rest.model.payroll.OnboardLink
import com.telrolin.rest.model.payroll.PayrollCompany
import com.obvivia.views.imageviews.OSSUserIcon

class CompanyDetailFragment : BaseFragment() {

    var titleView: TextView? = null
    var subtitleView: TextView? = null
    var logoView: OSSUserIcon? = null
    var amountView: TextView? = null
    var dateView: TextView? = null

    var payrollRow: RelativeLayout? = null
    var onboardRow: RelativeLayout? = null

    var onboardLink: OnboardLink? = null

    /**
     * lateinit: reading company before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var company: PayrollCompany
}
