/*
 * Builds a non-cancellable dialog inviting a user to a shift. The user and shift interaction come
 * from the fragment arguments in onCreate, which runs before onCreateDialog. onCreateDialog sets
 * the localized texts, then walks the user's rgby_shift string, one character per 15-minute step
 * from the shift start. It joins each run of 'r' into a start–end range shown as the available
 * times. Button taps go to the shared dialog listeners, and the back key is consumed so only the
 * dialog's own controls close it.
 */
package app.availability.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.widget.Button
import android.widget.ImageButton
import android.widget.RelativeLayout
import app.dialogs.ActionClickListener
import app.dialogs.ActionTapListener
import app.dialogs.BaseDialogFragment
import com.telrolin.manager.LocaleManager
import com.telrolin.rest.model.OSSShiftActionInteraction
import com.telrolin.rest.model.OSSUser
import com.obvivia.views.imageviews.OSSUserIcon
import com.obvivia.views.textviews.OSSCustomFontTextView
import util.DateUtils2 as DateUtils
import com.telrolin.R
import java.util.Calendar

class ShiftInviteDialog : BaseDialogFragment() {

    /**
     * Set by onCreate from the arguments; stays null when the fragment has no arguments.
     */
    var user: OSSUser?  = null
    var shiftInteraction: OSSShiftActionInteraction?  = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        setDialogTheme(android.R.style.Theme_Material_Light_Dialog)
        val builder = createStyledDialog(R.layout.dialog_shift_invite, savedInstanceState)
        // Together with KeyListener, this stops back presses and outside taps from dismissing the
        // dialog.
        builder.setCancelable(false)

        val txt_guest_shift_add_title = builder.findViewById<OSSCustomFontTextView>(R.id.txt_guest_shift_add_title)
        val txt_guest_shift_add_sub = builder.findViewById<OSSCustomFontTextView>(R.id.txt_guest_shift_add_sub)
        val txt_guest_shift_available_times = builder.findViewById<OSSCustomFontTextView>(R.id.txt_guest_shift_available_times)
        val txt_guest_shift_info_values = builder.findViewById<OSSCustomFontTextView>(R.id.txt_guest_shift_info_values)

        val btn_guest_shift_send = builder.findViewById<Button>(R.id.btn_guest_shift_send)
        val btn_guest_shift_cancel = builder.findViewById<Button>(R.id.btn_guest_shift_cancel)

        val btnClose = builder.findViewById<ImageButton>(R.id.btnClose)

        val uavate_image = builder.findViewById<OSSUserIcon>(R.id.uavate_image)
        uavate_image.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(uavate_image.context, R.drawable.guest_placeholder))

        txt_guest_shift_add_title.text = LocaleManager.translate("M.ShiftInvite.Dlg.Title")
        txt_guest_shift_add_sub.text = LocaleManager.translateWithParams("M.ShiftInvite.Dlg.SubTitle", arrayOf("name"), arrayOf(user?.name))
        txt_guest_shift_available_times.text = ""
        txt_guest_shift_info_values.text = LocaleManager.translate("M.ShiftInvite.Dlg.Info")

        btn_guest_shift_send.text = LocaleManager.translate("M.ShiftInvite.Dlg.SendInvite")
        btn_guest_shift_cancel.text = LocaleManager.translate("Common.Cancel")

        val rgby_shift = user?.rgby_shift

        // get shift duration
        val duration = DateUtils.durationBetween(shiftInteraction?.start_at, shiftInteraction?.end_at, "yyyy-MM-dd HH:mm:ss") / 15

        // generate shift slots
        val shiftSlots = ArrayList<TimeSlot>()
        // Slot boundaries are text in h:mm a form, and each pass adds 15 minutes to the previous
        // end. The loop runs while i is below the duration quotient, and the !! makes a null from
        // reformat or addMinutes throw.
        var lastSlot = DateUtils.reformat(shiftInteraction?.start_at, "yyyy-MM-dd HH:mm:ss", "h:mm a")
        var i = 0L
        while (i < duration) {
            val nextSlot = DateUtils.addMinutes(lastSlot, 15, "h:mm a")
            shiftSlots.add(TimeSlot(lastSlot!!, nextSlot!!))
            lastSlot = nextSlot
            i += 1
        }

        val shiftCal = Calendar.getInstance()
        // The calendar starts at the shift start and moves 15 minutes per rgby_shift character, so
        // its time matches the character being read.
        shiftCal.time = DateUtils.parseDate(shiftInteraction?.start_at, "yyyy-MM-dd HH:mm:ss")

        // generate proper strings
        val avalTimes = ArrayList<String>()
        if (rgby_shift != null) {
            var index = 0
            while (index < rgby_shift.length) {
                val bit = rgby_shift[index]

                // Example: start 9:00 AM with "yrry". Index 0 moves the clock to 9:15, the run at
                // 1–2 yields "9:15 AM - 9:45 AM", and the outer step then consumes index 3 and its
                // 15 minutes.
                if (bit == 'r') {
                    val start = DateUtils.formatDate(shiftCal.time, "h:mm a")
                    // advance 15 minutes for each consecutive 'r' slot
                    while (index < rgby_shift.length && bit == rgby_shift[index]) {
                        shiftCal.add(Calendar.MINUTE, 15)
                        index++
                    }

                    val end = DateUtils.formatDate(shiftCal.time, "h:mm a")

                    avalTimes.add(start + " - " + end)
                }

                // add minutes
                shiftCal.add(Calendar.MINUTE, 15)
                index++
            }
        }

        // feed availability times
        txt_guest_shift_available_times.text = if (avalTimes.size > 0) {
            TextUtils.join(", ", avalTimes)
        } else {
            LocaleManager.translate("Common.None")
        }


        btn_guest_shift_send.setOnClickListener(ActionTapListener(this, 1))

        btn_guest_shift_cancel.setOnClickListener(DismissClickListener(this))

        btnClose.setOnClickListener(ActionClickListener(this, 1))

        builder.findViewById<RelativeLayout>(R.id.ll_dialog_guest_shift_add_parent_container).setOnTouchListener(null)

        // generic back press listener
        builder.setOnKeyListener(KeyListener())

        return builder
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments the fields keep their values; the casts throw if a key is absent or
        // holds another type.
        val bundle = arguments ?: return

        this.user = bundle.getSerializable("user") as OSSUser
        this.shiftInteraction = bundle.getSerializable("shift_interaction") as OSSShiftActionInteraction
    }


    /**
     * Compares and hashes by both formatted strings, so two slots with the same start and end are
     * equal.
     */
    class TimeSlot(val start: String, val end: String) {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TimeSlot) return false
            if (start != other.start) return false
            if (end != other.end) return false

            return true
        }

        override fun hashCode(): Int {
            var result = start.hashCode()
            result = 31 * result + end.hashCode()
            return result
        }

        override fun toString(): String {
            return "TimeSlot(start=$start, end=$end)"
        }

    }

    class KeyListener: DialogInterface.OnKeyListener {
        override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
            // Returns true for both down and up events of the back key, so the dialog never acts
            // on it; other keys are passed on.
            return if (keyCode == KeyEvent.KEYCODE_BACK) {
                event!!.action
                true
            } else {
                false
            }
        }

    }

}
