/*
 * Shows the referral dashboard: it binds the summary views, wires navigation, share and withdraw
 * actions, and then loads the summary through the base class. In onCreate,
 * MultiTypeHandler.currentBinder is swapped to this fragment's injector and the fragment registers
 * itself as a listener. After the view exists, onViewCreated notifies the injector, and
 * onViewReady looks up views through this fragment's findViewById, which searches rootView.
 * Withdrawal is confirmed in a dialog and then runs on a TaskRunner task. For that reason,
 * updateUi hands each progress change to MainThreadExecutor. onDestroyView clears rootView and
 * every view field, so lookups made after it return null.
 */
package app.referral

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.FragmentManager
import app.binding.ViewFinder
import app.binding.ViewReadyListener
import app.di.MultiTypeHandler
import app.dialogs.WithdrawDialogFragment
import com.telrolin.R
import com.telrolin.manager.LocaleManager
import com.telrolin.manager.SessionManager
import com.telrolin.referandearn.NetworkActivity
import com.obvivia.views.textviews.OSSCustomFontTextView
import app.camera.util.FragmentTransactions
import androidx.core.content.ContextCompat
import threading.MainThreadExecutor
import threading.TaskRunner

class ReferralSummaryFragment : ReferralSummaryBase(), ViewFinder, ViewReadyListener {

    /**
     * The injector is created once per fragment instance and is installed as the current binder
     * only during onCreate.
     */
    private val injector = MultiTypeHandler(13)
    private var rootView: View? = null

    /**
     * Every field assigned here must be set before loadSummary is called at the end, because the
     * base class callbacks dereference them with !!.
     */
    override fun onViewReady(finder: ViewFinder) {
        btnCode = finder.findViewById<Button>(2131362002)
        btnWithdraw = finder.findViewById<Button>(2131362025)

        coordinatorLayout = finder.findViewById<CoordinatorLayout>(2131362159)
        tvAvailTitle = finder.findViewById<OSSCustomFontTextView>(2131363367)
        tvAvailBalance = finder.findViewById<OSSCustomFontTextView>(2131363366)
        tvTotalEarning = finder.findViewById<OSSCustomFontTextView>(2131363458)
        tvDescription = finder.findViewById<OSSCustomFontTextView>(2131363384)
        val tvShareLink = finder.findViewById<ImageView>(2131362532)
        tvShareCode = finder.findViewById<OSSCustomFontTextView>(2131363427)
        tvHowItWorks = finder.findViewById<OSSCustomFontTextView>(2131363400)
        rlTransHistory = finder.findViewById<RelativeLayout>(2131363003)
        tvTransHistory = finder.findViewById<OSSCustomFontTextView>(2131363459)

        infoLayout = finder.findViewById<LinearLayout>(2131362509)
        dataLayout = finder.findViewById<LinearLayout>(2131362186)

        // These two containers are optional; their click listeners are attached only when the
        // lookup finds them.
        val tvHowItWorksLayout: View? = finder.findViewById<View>(2131363001)
        val tvShareLinkLayout: View? = finder.findViewById<View>(2131363002)

        // This opens the web fragment in the container R.id.id_7f0a0260. The URL is a translated
        // string passed under the "url" argument. The transaction goes on the back stack, so Back
        // returns to this summary.
        tvHowItWorksLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var fragmentManager: FragmentManager? = this@ReferralSummaryFragment.parentFragmentManager
                var fragmentTransaction: FragmentTransaction? = FragmentTransactions.beginTransaction(
                    fragmentManager,
                    fragmentManager
                )

                val fragment = ReferAndEarnWebFragment()
                val bundle = Bundle()
                bundle.putString("url", LocaleManager.translate("M.Refer.Summary.HowItWorks.Url"))
                fragment.arguments = bundle
                fragmentTransaction!!.replace(R.id.id_7f0a0260, fragment)

                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()


            }
        })

        tvShareLinkLayout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // This builds a plain-text ACTION_SEND intent. Its body is the translated share
                // template with its "url" parameter set to the user's referral_url, and its
                // subject is a separate translated string.
                val shareIntent = Intent().apply {
                    action = Intent.ACTION_SEND
                    type = "text/plain"
                    val string = LocaleManager.translate("M.Refer.Share.Text")
                    val param1 = "url"
                    // Both user and referral_url may be absent, in which case the parameter value
                    // passed is null.
                    val referralLink = SessionManager.getInstance().user?.referral_url
                    val translatedString = LocaleManager.translateWithParams(
                        string,
                        arrayOf<String?>(param1),
                        arrayOf<String?>(referralLink)
                    )
                    putExtra(Intent.EXTRA_TEXT, translatedString)
                    putExtra(Intent.EXTRA_SUBJECT, LocaleManager.translate("M.Refer.Share.Subject"))
                }

                // A null chooser title leaves the title to the system chooser.
                startActivity(Intent.createChooser(shareIntent, null))
            }
        })

        // This opens the history fragment with an empty argument bundle, in the same container and
        // on the back stack, like the "how it works" page.
        rlTransHistory?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                var fragmentManager: FragmentManager? = this@ReferralSummaryFragment.parentFragmentManager
                var fragmentTransaction: FragmentTransaction? = FragmentTransactions.beginTransaction(
                    fragmentManager,
                    fragmentManager
                )

                val fragment = ReferralHistoryFragment()
                val bundle = Bundle()
                fragment.arguments = bundle
                fragmentTransaction!!.replace(R.id.id_7f0a0260, fragment)

                fragmentTransaction.addToBackStack(null)
                fragmentTransaction.commit()


            }
        })

        btnWithdraw?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {

                // This is captured at click time, so it is null if no summary response has arrived
                // yet.
                val summary1 = this@ReferralSummaryFragment.summary

                val confirmationFragment = WithdrawDialogFragment().apply {
                    val args = Bundle()
                    args.putSerializable("summary", summary1)
                    arguments = args
                }

                val fragmentManager = parentFragmentManager
                val transaction = fragmentManager.beginTransaction()
                // Removing any dialog already showing under the same tag, in the same transaction,
                // keeps only one confirmation on screen at a time.
                val existingFragment = parentFragmentManager.findFragmentByTag("CONFIRM_WITHDRAW_DIALOG")
                if (existingFragment != null) {
                    transaction.remove(existingFragment)
                }

                transaction.addToBackStack(null)

                // Confirming dismisses the dialog and then calls the overridden withdraw below, so
                // the request starts from a TaskRunner task.
                confirmationFragment.onConfirm = {
                    confirmationFragment.dismiss()
                    withdraw()
                }
                confirmationFragment.show(transaction, "CONFIRM_WITHDRAW_DIALOG")
            }
        })

        (activity as NetworkActivity?)!!.title.text = LocaleManager.translate("M.Refer.Summary.Title")
        (activity as NetworkActivity?)!!.toolbar.setBackgroundColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.blue
            )
        )
        (activity as NetworkActivity?)!!.setStatusBarColor(R.color.blue)

        tvShareCode!!.text = LocaleManager.translate("M.Refer.Summary.Share.Title")
        tvHowItWorks!!.text = LocaleManager.translate("M.Refer.Summary.HowItWorks")
        tvTransHistory!!.text = LocaleManager.translate("M.Refer.Summary.History")
        tvDescription!!.text = LocaleManager.translate("M.Refer.Summary.Promo")

        // The code button shows the user's referral code, or empty text when there is no user or
        // code.
        btnCode!!.text = SessionManager.getInstance().user?.referral_code
        btnCode!!.setTextColor(Color.WHITE)

        btnWithdraw!!.text = LocaleManager.translate("M.Refer.Summary.AvailableFunds")

        val borderColor = ContextCompat.getColor(requireContext(), R.color.blue500)
        // The button's background must already be a GradientDrawable, or this cast throws. The
        // fill and the 3-pixel stroke use the same color, and the stroke is skipped only when the
        // resolved color is 0.
        val shape1 = btnCode!!.background as GradientDrawable
        shape1.setColor(borderColor)
        if (borderColor != 0) {
            shape1.setStroke(3, borderColor)
        }

        btnCode!!.background = shape1

        // The summary is loaded last, once every view it touches has been assigned.
        loadSummary()

    }

    /**
     * Every update is posted to MainThreadExecutor, and show is always passed as true whatever the
     * caller sends. The base withdraw calls updateUi from inside the TaskRunner task.
     */
    override fun updateUi(progress: Int, show: Boolean) {
        MainThreadExecutor.runTask(Runnable {
            super.updateUi(progress, true)
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The previous binder is saved so it can be restored after super.onCreate. The injector is
        // therefore current only while the base class is being created.
        val oldBinder = MultiTypeHandler.currentBinder
        MultiTypeHandler.currentBinder = this.injector
        MultiTypeHandler.registerListener(this)
        // The requestCode is restored from "fragmentIndex", the key that onSaveInstanceState
        // writes.
        if (savedInstanceState != null) {
            this.requestCode = savedInstanceState.getInt("fragmentIndex")
        }
        super.onCreate(savedInstanceState)
        MultiTypeHandler.currentBinder = oldBinder
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base class's view is used when it provides one; otherwise the summary layout is
        // inflated without being attached to the container.
        this.rootView = super.onCreateView(inflater, container, savedInstanceState)
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.fragment_referral_summary_layout, container, false)
        }
        return this.rootView!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing these references drops the destroyed view hierarchy. Summary data and the rest
        // client remain until the fragment itself is gone.
        this.rootView = null
        btnCode = null
        btnWithdraw = null
        coordinatorLayout = null
        tvAvailTitle = null
        tvAvailBalance = null
        tvTotalEarning = null
        tvDescription = null
        tvShareCode = null
        tvHowItWorks = null
        rlTransHistory = null
        tvTransHistory = null
        infoLayout = null
        dataLayout = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("fragmentIndex", this.requestCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The injector is notified only after onCreateView has set rootView, so lookups made
        // through findViewById can resolve.
        this.injector.notifyListeners(this)
    }

    override fun <T : View> findViewById(id: Int): T? {
        // This returns null before onCreateView and after onDestroyView, because rootView is unset
        // at those times.
        return this.rootView?.findViewById(id)
    }

    override fun withdraw() {
        // The base withdraw runs inside the task. Any Throwable it raises is passed to the default
        // uncaught exception handler on the task's thread instead of being dropped.
        TaskRunner.execute(object : TaskRunner.BackgroundTask(0L, "", "") {
            override fun execute() {
                try {
                    super@ReferralSummaryFragment.withdraw()
                } catch (th: Throwable) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th)
                }
            }
        })
    }
}
