/*
 * Fills a PaystubListFragment's paystub list from an API response, or shows the error as a long
 * toast on failure. On a response it stops at once if the fragment has no recycler view. Otherwise
 * it builds a fresh adapter, gives it the body and the fragment's company, shows the empty view
 * for an empty list, and attaches the adapter with a linear layout. Both paths finish with
 * showProgress(100).
 */
package app.payroll

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import network.ApiCallback
import com.telrolin.R
import com.telrolin.rest.ApiError
import com.telrolin.rest.model.payroll.PaystubList
import retrofit2.Response

class PaystubsCallback(val fragment: PaystubListFragment): ApiCallback<PaystubList>()  {

  override fun onFailure(t: ApiError) {
    Log.e("Error", "failure: $t")
    fragment.context?.let { Toast.makeText(it, t.toString(), Toast.LENGTH_LONG).show() }
    fragment.showProgress(100)
  }

  override fun onResponse(
    response: Response<PaystubList>?
  ) {
    // With no recycler view nothing here runs, including the closing showProgress call.
    if (fragment.recyclerView == null) return
    // Replaced on every response while the view exists, even one without a body; the recycler then gets an adapter with
    // no paystubs set.
    fragment.adapter = PaystubListFragment.PaystubAdapter(fragment.context, ItemHandler(fragment, 1))
    response?.body()?.also {
      fragment.adapter!!.paystubs = it
      // Only a non-null, empty list shows the empty view; a null list leaves the view as it was.
      if (it.getPaystubs()?.isEmpty() == true) {
        fragment.ossNewEmptyView!!.visibility = View.VISIBLE
        fragment.ossNewEmptyView!!.setIconTitleAndSubTitle("No paystubs available yet.", R.drawable.no_paystubs, "Check back after your next payday.")
      }
      // company must already be set, or this throws.
      fragment.adapter!!.company = fragment.company!!
    }
    fragment.recyclerView!!.layoutManager = LinearLayoutManager(fragment.context)
    fragment.recyclerView!!.adapter = fragment.adapter!!
    fragment.showProgress(100)
  }
}
