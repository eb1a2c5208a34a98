/*
 * Handles the tax-forms list response for a TaxFormsFragment, and in a nested class the download
 * of one form's PDF. A list response replaces the fragment's adapter. When there is a body, it
 * shows the empty view if there are no documents, hands the forms to the adapter and attaches it
 * to the recycler view. Progress goes to 100 on success and on failure. The PDF callback passes a
 * successful response to DateUtils2.saveResponseToFile. On failure it shows a toast and hides any
 * blocking progress.
 */
package app.payroll

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import network.ApiCallback
import com.telrolin.R
import com.telrolin.rest.ApiError
import com.telrolin.rest.model.payroll.TaxForm
import com.telrolin.rest.model.payroll.TaxForms
import app.model.pdf.PdfBody
import lifecycle2.LoggingActivity
import util.DateUtils2
import retrofit2.Response

class TaxFormsCallback(val fragment: TaxFormsFragment): ApiCallback<TaxForms>()  {

  override fun onFailure(t: ApiError) {
    Log.e("Error", "failure: $t")
    fragment.context?.let { Toast.makeText(it, t.toString(), Toast.LENGTH_LONG)
        .show() }
    fragment.showProgress(100)
  }

  override fun onResponse(
      response: Response<TaxForms>
  ) {
    Log.i("API", "response: ${response.body()}")
    // The adapter is replaced before the body is checked.
    fragment.adapter = TaxFormsFragment.TaxFormsAdapter(fragment.context, ItemHandler(fragment, 2))
    // With a null body the new adapter is never attached, and the recycler view keeps its old
    // adapter.
    response.body()
        ?.also {
          // A null document list counts as size 0, so no documents and a null list both show the
          // empty view.
          if ((it.getDocuments()?.size ?: 0) <= 0) {
            fragment.ossNewEmptyView!!.visibility = View.VISIBLE
            fragment.ossNewEmptyView!!.setIconTitleAndSubTitle("Still waiting on those thrilling tax papers.", R.drawable.no_paystubs, "Try not to get too excited.")
          }
          fragment.adapter!!.forms = it
          fragment.recyclerView!!.layoutManager = LinearLayoutManager(
              fragment.context)
          fragment.recyclerView!!.adapter = fragment.adapter!!
        }
    fragment.showProgress(100)
  }

  class PdfDownloadCallback(val fragment: TaxFormsFragment, val form: TaxForm): ApiCallback<PdfBody>()  {

    /**
     * Shows the error as a toast, then hides the blocking progress if the activity is a
     * LoggingActivity.
     */
    override fun onFailure(t: ApiError) {
      Log.e("PDF", "failure: $t")
      fragment.context?.let { Toast.makeText(it, t.toString(), Toast.LENGTH_LONG)
          .show() }
      (fragment.activity as? LoggingActivity)?.hideBlockingProgress()
    }

    override fun onResponse(
        response: Response<PdfBody>
    ) {
      // Without a context, because the fragment is detached, nothing is saved.
      fragment.context?.also {
        DateUtils2.saveResponseToFile(response, it,
            ForwardingCallback(fragment, 1), "${form.getTitle()}.pdf")
      }
    }
  }
}
