package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrolin.rest.model.referearn.Transaction;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

/**
 * The referral transactions list: one row a transaction, with the company, the amount in dollars
 * (the server counts cents; a debit shows as negative) and the status.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.Holder> {

    public final List<Transaction> transactions;

    public RecyclerAdapter(List<Transaction> transactions) {
        this.transactions = transactions;
    }

    /** "$12.50" for 1250 cents, "-$12.50" for a debit. */
    public static String formatAmount(Transaction transaction) {
        String dollars = "$" + transaction.getAmount().divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP).toPlainString();
        return Transaction.TRANSACTION_DEBIT.equals(transaction.getType()) ? "-" + dollars : dollars;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(parent.getContext());
        int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Transaction transaction = transactions.get(position);
        String company = transaction.getCompanyName() != null ? transaction.getCompanyName() + "  " : "";
        ((TextView) holder.itemView).setText(company + formatAmount(transaction) + "  " + transaction.getStatus());
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(TextView itemView) {
            super(itemView);
        }
    }
}
