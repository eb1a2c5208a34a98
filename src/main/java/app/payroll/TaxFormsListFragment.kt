/*
 * Shows the tax forms of one payroll company, with the same lifecycle as the paystub screen.
 * onCreate installs the injector as the current binder while the base class is created, then reads
 * the company and restores requestCode. onCreateView keeps the root view, and onViewCreated
 * notifies the injector's listeners. onViewReady then finds the views, sets the activity title and
 * enqueues the tax-forms request. Progress calls are posted to the main thread, and this class
 * passes the requested value on unchanged.
 */
package app.payroll

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.ViewFinder
import app.binding.ViewReadyListener
import app.di.MultiTypeHandler
import com.telrolin.R
import com.telrolin.activity.payroll.TaxFormsActivity
import com.telrolin.rest.ApiClient2
import com.telrolin.rest.model.payroll.PayrollCompany
import threading.MainThreadExecutor

class TaxFormsListFragment : TaxFormsFragment(), ViewFinder, ViewReadyListener {

  var rootView: View? = null
  val injector = MultiTypeHandler(13)

  override fun showProgress(progress: Int) {
    // Passes the requested value on, forced, after two posts: this one and the one inside the
    // overload.
    MainThreadExecutor.post(Runnable {
      showProgress(progress, true)
    })
  }

  override fun onViewReady(finder: ViewFinder) {
    this.recyclerView = finder.findViewById(R.id.recyclerView)
    // Visibility is not reset here; TaxFormsCallback only ever sets the empty view visible.
    this.ossNewEmptyView = finder.findViewById(R.id.emptyView)
    (activity as TaxFormsActivity).title.text = "Tax forms"
    company!!.getCompany()?.getCompanyId()?.also {
      // Progress shows only when a request is actually sent, because the company id is present.
      showProgress(0)
      ApiClient2().api.getTaxForms(it).enqueue(TaxFormsCallback(this))
    }
  }

  override fun <T : View> findViewById(id: Int): T? {
    // Gives null once onDestroyView has cleared rootView.
    return rootView?.findViewById(id)
  }

  override fun showProgress(progress: Int, force: Boolean) {
    MainThreadExecutor.post(Runnable {
      // force is not passed on; the base always gets true.
      super@TaxFormsListFragment.showProgress(progress, true)
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Install this fragment's binder only while the base class is created
    val prev = MultiTypeHandler.currentBinder
    MultiTypeHandler.currentBinder = injector
    MultiTypeHandler.registerListener(this)
    arguments?.apply {
      if (containsKey("company")) {
        // A missing "company" key leaves company unchanged.
        company = getSerializable("company") as PayrollCompany?
      }
    }
    if (savedInstanceState != null) {
      // Reads back the value onSaveInstanceState stores under "fragmentIndex".
      requestCode = savedInstanceState.getInt("fragmentIndex")
    }
    super.onCreate(savedInstanceState)
    // Restoring the previous binder limits the switch to the base class's onCreate.
    MultiTypeHandler.currentBinder = prev
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = super.onCreateView(inflater, container, savedInstanceState)
    // If the base class gives no view, list_layout is inflated instead.
    rootView = view ?: inflater.inflate(R.layout.list_layout, container, false)
    return rootView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    rootView = null
    recyclerView = null
    ossNewEmptyView = null
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt("fragmentIndex", requestCode)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Runs after rootView is set, so the finder can resolve views.
    injector.notifyListeners(this)
  }
}
