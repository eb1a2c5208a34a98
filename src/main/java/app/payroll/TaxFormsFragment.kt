/*
 * Holds the views, adapter and company that tax-form screens and TaxFormsCallback write to, and
 * the adapter that binds one row per tax form. The adapter reads forms.getDocuments() on every
 * count and bind. Assigning forms therefore changes what it shows, but no observer is notified.
 * Rows use the paystub_item layout, with an icon, a title, a "Filed on" date and a click listener
 * for each row.
 */
package app.payroll

import app.notifications.BaseFragment
import com.telrolin.R
import com.telrolin.rest.model.payroll.PayrollCompany
import com.telrolin.rest.model.payroll.TaxForm
import com.telrolin.rest.model.payroll.TaxForms
import com.obvivia.views.OSSNewEmptyView
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.obvivia.views.imageviews.OSSUserIcon
import util.DateUtils2

open class TaxFormsFragment: BaseFragment() {

  var recyclerView: RecyclerView? = null
  var ossNewEmptyView: OSSNewEmptyView? = null
  var adapter: TaxFormsAdapter? = null
  @JvmField var company: PayrollCompany? = null

  class TaxFormsAdapter(
      val context: Context?, val onFormClick: (TaxForm) -> Unit): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    inner class TaxFormViewHolder(itemView: View?) :
        RecyclerView.ViewHolder(itemView!!) {
      lateinit var icon: OSSUserIcon
      lateinit var row: View
      lateinit var titleView: TextView
      lateinit var dateView: TextView
    }

    /**
     * Setting forms does not notify observers; TaxFormsCallback sets it before it attaches the
     * adapter.
     */
    var forms: TaxForms? = null
    override fun getItemCount(): Int {
      // A null forms or null document list gives zero rows.
      return forms?.getDocuments()?.size ?: 0
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
      // The cast holds because onCreateViewHolder only ever creates TaxFormViewHolder.
      val taxForm = viewHolder as TaxFormViewHolder
      val taxForms = forms?.getDocuments()
      val form = taxForms?.get(position)
      // A new listener is built on every bind, so a recycled row acts on its current form.
      val clickListener = ClickAction(2, form, this)
      taxForm.row.setOnClickListener(clickListener)
      taxForm.titleView.setText(form?.getTitle())
      // The date text is written only when dateString is non-null and parses to a non-null date;
      // otherwise dateView is left empty.
      taxForm.dateView.text = ""
      form?.getDate()?.also {
        // The raw API date is parsed with one format and shown with another.
        DateUtils2.apiDateFormat().parse(it)?.also {
          taxForm.dateView.text = "Filed on ${DateUtils2.displayDateFormat().format(it)}"
        }
      }
      // Without a context, the icon keeps the background and image it had before, which in a
      // recycled row come from the last form shown.
      context?.also {
        val d = ContextCompat.getColor(it, R.color.payroll_gradient_top)
        val icon = taxForm.icon
        icon.setBackground(d)
        icon.setImageDrawable(ContextCompat.getDrawable(it, R.drawable.ic_icon_file_8x11))
      }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
      // Tax-form rows reuse the paystub row layout, with the same view ids.
      val view = LayoutInflater.from(parent.context).inflate(
          R.layout.paystub_item, parent, false)
      val holder = TaxFormViewHolder(view)
      holder.icon = view.findViewById(R.id.icon)
      holder.row = view.findViewById(R.id.row)
      holder.titleView = view.findViewById(R.id.titleView)
      holder.dateView = view.findViewById(R.id.dateView)
      view.findViewById<View>(R.id.divider)
      return holder
    }
  }
}
