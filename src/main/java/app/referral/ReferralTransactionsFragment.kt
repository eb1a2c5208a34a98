/*
 * Shows a paged list of referral transactions and supports pull-to-refresh and loading more pages
 * as the list is scrolled. A refresh requests a null page and rebuilds the list from scratch.
 * Reaching the last item requests the page after the one in the latest metaData, but only while
 * has_next is true and only once per end position. Each response replaces metaData, appends its
 * transactions and toggles the empty view. The layout manager, adapter, refresh layout, recycler
 * view and empty view must all be assigned before scrolling starts or a response arrives.
 */
package app.referral

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import adapters.RecyclerAdapter
import app.notifications.BaseFragment
import com.telrolin.R
import com.telrolin.manager.LocaleManager
import com.telrolin.rest.ApiClient2
import com.telrolin.rest.model.MetaData
import com.telrolin.rest.model.referearn.Transaction
import com.telrolin.rest.model.referearn.TransactionList
import com.obvivia.views.OSSNewEmptyView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

open class ReferralTransactionsFragment : BaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Whoever uses this listener must first assign linearLayoutManager and swipeRefreshLayout;
     * otherwise the lateinit reads throw on the first scroll.
     */
    @JvmField
    val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)


            val visibleItemCount = linearLayoutManager.childCount
            val totalItemCount = linearLayoutManager.itemCount
            val pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition()

            val lm = recyclerView.getLayoutManager() as LinearLayoutManager
            val isAtTop: Boolean
            // If no item is fully visible, the position becomes -1, so refresh stays disabled.
            // Pull-to-refresh is enabled only while item 0 is fully in view.
            val firstItemView = lm.findViewByPosition(lm.findFirstCompletelyVisibleItemPosition())
            isAtTop = (if (firstItemView == null) -1 else lm.getPosition(
                firstItemView
            )) == 0

            swipeRefreshLayout.isEnabled = isAtTop

            // Load the next page once the last item is reached, only once per position
            if ((visibleItemCount + pastVisibleItems) == totalItemCount) {
                // Example: with 10 visible items starting at position 40 and 50 items in total, 40
                // + 10 equals 50, so the trigger is set to 50. Further scroll events at the end
                // then do nothing until more rows arrive. If metaData.page is 2 and has_next is
                // true, page 3 is requested.
                if(lastLoadTrigger != visibleItemCount + pastVisibleItems){
                    lastLoadTrigger = visibleItemCount + pastVisibleItems
                    if (metaData != null && metaData!!.has_next) {
                        loadTransactions(metaData!!.page.toInt() + 1)
                    }
                }

            }
        }

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
        }
    }
    /**
     * This holds the list end position that last requested a page. It is reset to 0 on refresh so
     * that the end of a rebuilt list can trigger again.
     */
    private var lastLoadTrigger = 0

    @JvmField
    internal val transactions = ArrayList<Transaction>()
    val apiClient = ApiClient2()

    lateinit var recyclerView: RecyclerView
    internal lateinit var linearLayoutManager: LinearLayoutManager
    internal lateinit var adapter: RecyclerAdapter

    internal lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /** The empty view, as the screen binds it. */
    @JvmField
    var emptyView12: OSSNewEmptyView? = null
    /**
     * This throws if emptyView12 was never assigned, so the empty view must be bound before any
     * response arrives.
     */
    val ossNewEmptyView: OSSNewEmptyView
        get() = emptyView12!!

    /**
     * This holds paging info from the most recent response only. It is null until the first body
     * arrives.
     */
    internal var metaData: MetaData? = null

    override fun onRefresh() {
        loadTransactions(null)
    }

    open fun loadTransactions(page: Int?) {

        // A manual load clears the swipe spinner first, so progress is shown only through
        // updateUi.
        if (swipeRefreshLayout.isRefreshing)
            swipeRefreshLayout.setRefreshing(false)

        updateUi(0, true)

        val call = apiClient.api.listReferralTransactions(page)
        this.activeCall = call
        call.enqueue(object : Callback<TransactionList> {
            override fun onResponse(call: Call<TransactionList>, response: Response<TransactionList>) {
                updateUi(100, true)
                val body = response.body() ?: return

                // A null page means a refresh. The old rows are cleared and the adapter is
                // notified before new rows are added.
                if (page == null) {
                    transactions.clear()
                    lastLoadTrigger = 0
                    recyclerView.adapter!!.notifyDataSetChanged()
                }

                // body() is null for unsuccessful responses, which return above.
                metaData = body.getMeta()
                // Later pages are appended after the rows already loaded, so the list grows in
                // request order.
                transactions.addAll(body.getTransactions())

                // The empty view depends on the accumulated list, not on this page alone, so an
                // empty later page keeps the existing rows visible.
                if (transactions.size == 0) {
                    ossNewEmptyView.visibility = View.VISIBLE

                    ossNewEmptyView.setIconTitleAndSubTitle(
                        LocaleManager.translate("M.Refer.History.Transaction.Empty.Title"),
                        R.drawable.transaction,
                        LocaleManager.translate("M.Refer.History.Transaction.Empty.SubTitle")
                    )
                } else {
                    ossNewEmptyView.visibility = View.GONE
                }
                recyclerView.adapter!!.notifyDataSetChanged()

            }

            override fun onFailure(call: Call<TransactionList>, t: Throwable) {
                updateUi(100, true)
            }
        })
    }


}
