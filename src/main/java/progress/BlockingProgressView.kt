/*
 * Vertical layout that inflates a progress bar above a text label, then sets their initial text
 * and colors from styled attributes. The attribute set passed is null, so values can come only
 * from the context's theme. Unset values fall back to 0 progress and no tint. Callers can recolor
 * both parts afterwards through the two setters.
 */
package progress

import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.telrolin.R

class BlockingProgressView(
    context: Context
) : LinearLayout(context, null, defaultStyle) {

    val progressBar: ProgressBar
    val label: TextView

    init {
        orientation = VERTICAL
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.progress_view, this, true)

        // The !! makes construction fail if the inflated layout lacks either id.
        progressBar = findViewById(R.id.blocking_progress_bar)!!
        label = findViewById(R.id.blocking_progress_text)!!

        val styledAttrs = context.obtainStyledAttributes(
            null,
            R.styleable.BlockingProgressView,
        )

        val progress = styledAttrs.getInt(R.styleable.BlockingProgressView_progress, 0)
        val text = styledAttrs.getString(R.styleable.BlockingProgressView_text)
        val progressColor = styledAttrs.getColor(
            R.styleable.BlockingProgressView_progress_color,
            -1
        )
        val textColor = styledAttrs.getColor(
            R.styleable.BlockingProgressView_text_color,
            -1
        )

        // -1 is the "not set" default, so an attribute resolving to opaque white, which is also -1
        // as an Int, is ignored as well.
        if (progressColor != -1) {
            progressBar.progressDrawable.setTint(progressColor)
        }
        if (textColor != -1) {
            label.setTextColor(textColor)
        }
        // With no text attribute, the label shows the progress as a percentage; for example, 0
        // gives "0%".
        label.text = text ?: "$progress%"

        // Recycled only after every value has been read; the TypedArray must not be used after
        // this.
        styledAttrs.recycle()
    }

    fun setProgressColor(color: Int) {
        // Tints only the indeterminate drawable, while the init block tinted progressDrawable
        // instead.
        progressBar.indeterminateTintList = ColorStateList.valueOf(color)
    }
    fun setTextColor(color: Int) {
        label.setTextColor(color)
    }

    companion object {
        /**
         * Passed as defStyleAttr, so no default style attribute is applied.
         */
        const val defaultStyle = 0
    }
}
