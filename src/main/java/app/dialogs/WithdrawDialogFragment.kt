package app.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import com.telrolin.manager.LocaleManager
import com.telrolin.manager.SessionManager
import com.telrolin.rest.model.referearn.Summary
import com.obvivia.views.imageviews.OSSUserIcon
import com.obvivia.views.textviews.OSSCustomFontTextView
import androidx.core.content.ContextCompat
import com.telrolin.R
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

/**
 * Shows the withdrawable balance and the withdrawal fee from the Summary passed in the arguments,
 * plus the user's phone number.
 */
class WithdrawDialogFragment : BaseDialogFragment() {

    var summary: Summary? = null

    /**
     * What the WITHDRAW button confirms. It becomes the dialog's click listener, which the close
     * button's tap also reaches: only a tap on WITHDRAW confirms.
     */
    var onConfirm: () -> Unit
        get() = { clickListener?.onClick(null) }
        set(value) {
            clickListener = BaseDialogFragment.ViewClickListener { view -> if (view?.id == R.id.withdraw) value() }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        if (args != null) {
            // The key must match the one used when the arguments bundle is built; summary stays
            // null when no arguments are set.
            summary = args.getSerializable("summary") as Summary?
        }
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        this.setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog)
        val dialog = super.createStyledDialog(R.layout.fragment_withdraw_dialog, savedInstanceState)
        val tvTitle = dialog.findViewById<OSSCustomFontTextView>(R.id.tv_title)!!
        val tvSubtitle = dialog.findViewById<OSSCustomFontTextView>(R.id.tv_subtitle)!!
        val tvFee = dialog.findViewById<OSSCustomFontTextView>(R.id.tv_fee)!!
        val tvpayment = dialog.findViewById<OSSCustomFontTextView>(R.id.tv_payment)!!
        val phonenumber = dialog.findViewById<OSSCustomFontTextView>(R.id.phonenumber)!!
        val closeButton = dialog.findViewById<ImageButton>(R.id.close_button)!!
        val btnOk = dialog.findViewById<Button>(R.id.withdraw)!!
        val imgOSSUserIcon = dialog.findViewById<OSSUserIcon>(R.id.img_ossUserIcon)!!

        tvTitle.setText(LocaleManager.translate("M.Refer.Withdraw.Title"))
        // The Summary must be set before the dialog is built, because the text is parsed as a
        // number.
        val value: String = summary?.getAvailBalance().toString()
        var amount = value.toBigDecimal()
        // The balance is in hundredths and is rounded half-up to two decimals, so 1250 shows as
        // 12.50.
        var cashAmount = amount.divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
        // The doubled sign gives a literal dollar sign before the value, for example "$12.50".
        tvSubtitle.setText(
            LocaleManager.translateWithParams(
                "M.Refer.Withdraw.SubTitle",
                arrayOf<String>("value"),
                arrayOf("$$cashAmount")
            )
        )

        var withdrawalFee = summary?.getWithdrawalFee()
        var withdrawalFeeVal = withdrawalFee.toString()
        val wFee = withdrawalFeeVal.toBigDecimal()
        // The fee is scaled the same way, so 99 becomes 0.99.
        var fee = wFee.divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
        tvFee.setText(
            LocaleManager.translateWithParams(
                "M.Refer.Withdraw.Fee",
                arrayOf<String>("value"),
                arrayOf("$$fee")
            )
        )
        tvpayment.setText(LocaleManager.translate("M.Refer.Withdraw.Payment"))
        phonenumber.setText(SessionManager.getInstance().user.phone)

        var withdraw = LocaleManager.translate("M.Refer.Withdraw.Button")
        // The label is upper-cased using the device's default locale.
        btnOk.setText(withdraw!!.uppercase(Locale.getDefault()))
        imgOSSUserIcon.setImageDrawable(
            ContextCompat.getDrawable(imgOSSUserIcon.context, R.drawable.layout_list_cell_bg_selector)
        )
        btnOk.setOnClickListener(
            ActionClickListener(this, 0))
        closeButton.setOnClickListener(
            ActionTapListener(this, 0))

        val container = dialog.findViewById<RelativeLayout>(R.id.container)!!
        container.setOnTouchListener(null)
        return dialog
    }
}
