/*
 * Fetches the referral summary, switches the screen between an info panel and a balance panel, and
 * sends withdrawal requests. A subclass must assign the view fields before loadSummary or withdraw
 * run, because the callbacks dereference them with !!. Both requests call updateUi(0, true) before
 * enqueueing and updateUi(100, true) in every callback, and each stores its pending call in
 * activeCall. A withdrawal reports its outcome in a snackbar on the host activity, which must be a
 * NetworkActivity. A successful withdrawal calls loadSummary again.
 */
package app.referral

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.notifications.BaseFragment
import network.ApiCallback
import com.telrolin.R
import com.telrolin.manager.LocaleManager
import com.telrolin.referandearn.NetworkActivity
import com.telrolin.rest.ApiClient2
import com.telrolin.rest.ApiError
import com.telrolin.rest.model.referearn.Summary
import com.obvivia.views.textviews.OSSCustomFontTextView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.math.BigDecimal
import java.math.RoundingMode

open class ReferralSummaryBase : BaseFragment() {

    internal var btnCode: Button? = null
    internal var btnWithdraw: Button? = null
    internal var coordinatorLayout: CoordinatorLayout? = null
    internal var tvAvailTitle: OSSCustomFontTextView? = null
    internal var tvAvailBalance: OSSCustomFontTextView? = null
    internal var tvTotalEarning: OSSCustomFontTextView? = null
    internal var tvDescription: OSSCustomFontTextView? = null
    internal var tvShareCode: OSSCustomFontTextView? = null
    internal var tvHowItWorks: OSSCustomFontTextView? = null
    internal var rlTransHistory: RelativeLayout? = null
    internal var tvTransHistory: OSSCustomFontTextView? = null
    internal var infoLayout: LinearLayout? = null
    internal var dataLayout: LinearLayout? = null


    /**
     * Holds the last summary body received. Each response overwrites it, including with null when
     * there is no body. The subclass's withdraw dialog reads it.
     */
    internal var summary: Summary? = null
    /**
     * A single client instance serves both the summary and the withdraw request.
     */
    internal val restClient = ApiClient2()

    fun loadSummary() {

        updateUi(0, true)

        // The call is stored before it is enqueued, so activeCall always refers to the most recent
        // request from this fragment.
        val call = restClient.api.getReferralSummary()
        this.activeCall = call
        call.enqueue(object : Callback<Summary> {
            override fun onResponse(call: Call<Summary>, response: Response<Summary>) {

                // This is paired with updateUi(0, true) above, on both the response and failure paths.
                updateUi(100, true)


                summary = response.body()
                if (summary == null) return

                // The info layout is shown only when three things hold: the is_my_home_screen
                // preference is on (it defaults to true when unset), the balance is non-null, and
                // the balance is numerically zero. compareTo ignores scale, so 0.00 also counts. A
                // null summary returns above and changes neither layout.
                if (dataRepository.preferences
                        .getBoolean(activity!!.getString(R.string.is_my_home_screen), true) && summary != null && summary!!.getAvailBalance() != null && summary!!.getAvailBalance()!!.compareTo(
                        BigDecimal.ZERO
                    ) == 0
                ) {

                    infoLayout!!.visibility = View.VISIBLE
                    dataLayout!!.visibility = View.GONE
                    rlTransHistory!!.visibility = View.GONE
                    btnWithdraw!!.visibility = View.GONE
                } else {

                    rlTransHistory!!.visibility = View.VISIBLE
                    dataLayout!!.visibility = View.VISIBLE
                    infoLayout!!.visibility = View.GONE

                    btnWithdraw!!.visibility = View.VISIBLE
                    tvAvailTitle!!.text = LocaleManager.translate("M.Refer.Summary.Available")

                    // Amounts are divided by 100 and rounded to two decimals with HALF_UP: a
                    // balance of 1234 shows as 12.34, and 1234.5 as 12.35.
                    val valueFormatted = BigDecimal(summary?.getAvailBalance()?.toString()).divide(
                        BigDecimal("100"), 2, RoundingMode.HALF_UP
                    )
                    // The first $ is a literal character, and $valueFormatted interpolates the
                    // value, so the text reads like $12.34.
                    tvAvailBalance!!.text = "$$valueFormatted"

                    // Total earnings use the same scaling by 100 and are passed, already prefixed
                    // with $, as the "value" parameter of the translated template.
                    val totalEarnings = LocaleManager.translateWithParams(
                        "M.Refer.Summary.TotalEarnings",
                        arrayOf<String?>("value"),
                        arrayOf<String?>("$" + BigDecimal(summary?.getTotalEarnings().toString()).divide(BigDecimal("100"), 2,
                            RoundingMode.HALF_UP))
                    )
                    tvTotalEarning!!.text = totalEarnings

                    // This branch also runs with a zero balance when the preference is off, so the
                    // data panel can appear with the withdraw button disabled; any non-zero
                    // balance enables it.
                    btnWithdraw!!.isEnabled =
                        !(summary != null && summary!!.getAvailBalance() != null && summary!!.getAvailBalance()!!.compareTo(
                            BigDecimal.ZERO
                        ) == 0)
                }
            }

            override fun onFailure(call: Call<Summary>, t: Throwable) {
                updateUi(100, true)
            }
        })

    }

    /**
     * This is open so that a subclass can run it on another thread while reusing this body through
     * super.
     */
    open fun withdraw() {

        updateUi(0, true)

        val call = restClient.api.withdrawReferral()
        this.activeCall = call
        call.enqueue(object : ApiCallback<Void>() {
            // The server's error message is passed to LocaleManager.translate like any other
            // translation key.
            override fun onError(error: ApiError) {
                updateUi(100, true)
                (activity as NetworkActivity?)!!.showSnackbar(
                    coordinatorLayout!!, LocaleManager.translate(error.message)
                )

            }

            override fun onSuccess(response: Response<Void>) {
                updateUi(100, true)
                (activity as NetworkActivity?)!!.showSnackbar(
                    coordinatorLayout!!, LocaleManager.translate("M.Refer.Withdraw.Success")
                )

                // Reloading refreshes the balance; if it is now zero, the screen may switch to the
                // info panel.
                loadSummary()
            }
        })


    }

}
