/*
 * Shows one paystub: the net pay, the pay period and the payday, above a breakdown list built by
 * BreakdownAdapter. The paystub arrives as a serializable argument in onCreate. onViewReady looks
 * up its views through findViewById2, which searches the root view kept by onCreateView.
 * onViewCreated passes this fragment to stateHolder.notifyListeners as the ViewFinder.
 * onDestroyView clears the view references, and requestCode is kept across recreation under
 * FRAGMENT_INDEX_KEY.
 */
package app.payroll

import com.telrolin.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ViewFinder
import app.binding.ViewReadyListener
import app.di.MultiTypeHandler
import util.CurrencyFormatter
import util.DateUtils2
import com.telrolin.activity.payroll.PaystubDetailsActivity
import com.telrolin.rest.model.payroll.PayrollCompany
import threading.MainThreadExecutor

class PaystubDetailFragment : PaystubDetailsBaseFragment(), ViewFinder, ViewReadyListener {

    private var rootView: View? = null

    /**
     * Each fragment instance has its own handler, which is installed as the shared currentBinder
     * only while onCreate runs.
     */
    val stateHolder = MultiTypeHandler(13)

    override fun <T : View> findViewById2(id: Int): T? {
        // Returns null before onCreateView has run and after onDestroyView has cleared rootView.
        return rootView?.findViewById<T>(id)
    }

    override fun updateUi(selectedIndex: Int, isNotParent: Boolean) {
        MainThreadExecutor.execute {
            // The caller's isNotParent is ignored: true is always passed, and the call is posted
            // to the main thread.
            super.updateUi(selectedIndex, true)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Swap in this fragment's handler while the base class is created.
        val reentrant = MultiTypeHandler.currentBinder
        MultiTypeHandler.currentBinder = stateHolder
        MultiTypeHandler.registerListener(this)
        arguments?.let {
            if (it.containsKey("paystub")) {
                (it.getSerializable("paystub") as PayrollCompany.Paystub?)?.let { stub -> paystub = stub }
            }
        }
        if (savedInstanceState != null) {
            // Restored before super.onCreate, so the base class already sees the saved
            // requestCode.
            requestCode = savedInstanceState.getInt(FRAGMENT_INDEX_KEY)
        }
        super.onCreate(savedInstanceState)
        // Puts back the previous binder, so code that runs after this onCreate sees the handler
        // that was installed before it.
        MultiTypeHandler.currentBinder = reentrant
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?
    ): View? {
        rootView = super.onCreateView(inflater, container, bundle)
        // If the base class supplies no view, paystub_detail is inflated and stored as rootView so
        // that findViewById2 can search it.
        return rootView ?: inflater.inflate(
            R.layout.paystub_detail, container, false
        ).apply {
            this@PaystubDetailFragment.rootView = this
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because a fragment can outlive its view; after this, findViewById2 returns null.
        rootView = null
        recyclerView = null
        tvTitle1 = null
        tvTitle2 = null
        tvHeader = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(FRAGMENT_INDEX_KEY, requestCode)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        stateHolder.notifyListeners(this)
    }

    override fun onViewReady(finder: ViewFinder) {
        recyclerView = finder.findViewById2(R.id.someRecyclerView)
        tvTitle1 = finder.findViewById2(R.id.titleLabel)
        tvTitle2 = finder.findViewById2(R.id.subtitleLabel)
        tvHeader = finder.findViewById2(R.id.descriptionLabel)

        // Each text is cleared first, so any field whose data is missing or does not parse stays
        // empty.
        tvTitle1!!.text = ""
        tvTitle2!!.text = ""
        tvHeader!!.text = ""

        (activity as PaystubDetailsActivity).title.text = "Paystub"

        val adapterBreakdown = PaystubDetailsBaseFragment.BreakdownAdapter().apply {
            paystub = this@PaystubDetailFragment.paystub
        }

        recyclerView!!.layoutManager = LinearLayoutManager(context)
        recyclerView!!.adapter = adapterBreakdown

        // The total is divided by 100 before formatting, so 12345 becomes 123.45; a null total
        // sets the title to null.
        tvTitle1!!.text = paystub.getNetTotal()?.let { CurrencyFormatter.format(it.toDouble() / 100) }
        // The period is shown only when both the start and the end are present and parse.
        paystub.getPeriodStart()?.let {
            DateUtils2.apiDateFormat().parse(it)?.let { periodStart ->
                paystub.getPeriodEnd()?.let {
                    DateUtils2.apiDateFormat().parse(it)?.let { periodEnd ->
                        tvTitle2!!.text = DateUtils2.displayDateFormat().format(periodStart) + " - " +
                            DateUtils2.displayDateFormat().format(periodEnd)
                    }
                }
            }
        }
        paystub.getPayday()?.let {
            DateUtils2.apiDateFormat().parse(it)?.let { payday ->
                tvHeader!!.text = "Paid on ${
                    DateUtils2.displayDateFormat().format(payday)
                }"
            }
        }
    }

    companion object {
        private const val FRAGMENT_INDEX_KEY = "fragmentIndex"
    }
}
