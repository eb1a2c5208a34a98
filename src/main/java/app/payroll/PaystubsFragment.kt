/*
 * Shows the paystubs of one payroll company. onCreate reads the company from the arguments and
 * restores requestCode, with this fragment's own binder installed as the current one while the
 * base class is created. onCreateView keeps the root view, which findViewById searches.
 * onViewCreated then notifies the injector's listeners, passing this fragment as the finder.
 * onViewReady looks up the views, sets the activity title and enqueues the paystub request, whose
 * callback fills the list. Every progress update is posted to the main thread.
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
import com.telrolin.activity.payroll.PaystubsActivity
import com.telrolin.rest.ApiClient2
import com.telrolin.rest.model.payroll.PayrollCompany
import threading.MainThreadExecutor

class PaystubsFragment : PaystubListFragment(), ViewFinder, ViewReadyListener {

  var rootView: View? = null
  /**
   * onCreate installs this binder for the base class's creation, and onViewCreated notifies its
   * listeners.
   */
  val injector = MultiTypeHandler(13)

  /**
   * Posts a fixed 100 through the forcing overload, which posts a second time before it reaches
   * the base class.
   */
  private class ShowProgressTask(private val fragment: PaystubsFragment): Runnable {

    private val progress = 100

    override fun run() {
      fragment.showProgress(progress, true)
    }
  }

  // Always reports 100, whatever value is requested
  override fun showProgress(progress: Int) {
    MainThreadExecutor.post(ShowProgressTask(this))
  }

  override fun onViewReady(finder: ViewFinder) {
    // The finder resolves ids against rootView, so lookups give null if no view exists.
    recyclerView = finder.findViewById(R.id.recyclerView)
    ossNewEmptyView = finder.findViewById(R.id.emptyView)
    ossNewEmptyView!!.visibility = View.GONE
    (activity as PaystubsActivity).title.text = "Paystubs"
    this.showProgress(0, true)
    // With a null company id no request is sent, and progress stays at the 0 shown above.
    company!!.getCompany()?.getCompanyId()?.also {
      ApiClient2().api.getPaystubs(it).enqueue(PaystubsCallback(this))
    }
  }

  override fun <T : View> findViewById(id: Int): T? {
    // Gives null once onDestroyView has cleared rootView.
    return rootView?.findViewById(id)
  }

  override fun showProgress(progress: Int, force: Boolean) {
    MainThreadExecutor.post(Runnable {
      // The force argument is not passed on; the base always gets true.
      super@PaystubsFragment.showProgress(progress, true)
    })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    // Install this fragment's binder only while the base class is created
    val saved = MultiTypeHandler.currentBinder
    MultiTypeHandler.currentBinder = injector
    MultiTypeHandler.registerListener(this)
    val args = arguments
    if (args != null && args.containsKey("company")) {
      // A missing "company" key leaves company unchanged.
      company = args.getSerializable("company") as PayrollCompany?
    }
    if (savedInstanceState != null) {
      // Reads back the value onSaveInstanceState stored under "fragmentIndex".
      requestCode = savedInstanceState.getInt("fragmentIndex")
    }
    super.onCreate(savedInstanceState)
    // Restoring the previous binder limits the switch to the base class's onCreate.
    MultiTypeHandler.currentBinder = saved
  }

  override fun onCreateView(
    inflater: LayoutInflater, container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = super.onCreateView(inflater, container, savedInstanceState)
    // If the base class gives no view, list_layout is inflated here instead.
    rootView = view ?: inflater.inflate(R.layout.list_layout, container, false)
    return rootView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    rootView = null
    // A null recyclerView makes PaystubsCallback.onResponse return at once if a response comes in
    // after the view is gone.
    recyclerView = null
    ossNewEmptyView = null
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putInt("fragmentIndex", requestCode)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // Runs after onCreateView has set rootView, so the finder can resolve views.
    injector.notifyListeners(this)
  }
}
