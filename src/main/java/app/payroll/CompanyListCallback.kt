/*
 * Handles the result of the company list request for a CompanyListFragment. On success it gives
 * the fragment a new adapter and attaches it to the list. On failure it logs and toasts the error
 * and finishes the host activity. Both paths call showProgress(100).
 */
package app.payroll

import android.util.Log
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import network.ApiCallback
import com.telrolin.rest.ApiError
import com.telrolin.rest.model.payroll.PayrollCompanyList
import retrofit2.Response

class CompanyListCallback(val fragment: CompanyListFragment) : ApiCallback<PayrollCompanyList>() {

    override fun onSuccess(response: Response<PayrollCompanyList>) {
        // Each successful response replaces the fragment's adapter with a new one. A click opens
        // the company's details (ItemHandler kind 0).
        fragment.adapter = CompanyListFragment.CompanyAdapter(fragment.context, ItemHandler(fragment, 0)).apply {
                // If body() returns null, the adapter's getItemCount gives 0 and the list shows
                // nothing.
                companyList = response.body()
            }

        fragment.recyclerView.layoutManager = LinearLayoutManager(fragment.context)
        fragment.recyclerView.adapter = fragment.adapter

        fragment.showProgress(100)
    }

    override fun onFailure(error: ApiError) {
        Log.e("Error", "failure: $error")
        // The toast is skipped when the fragment has no context, for example when it is detached.
        fragment.context?.let { Toast.makeText(it, "$error", Toast.LENGTH_LONG).show() }
        fragment.showProgress(100)
        fragment.activity?.finish()
    }
}
