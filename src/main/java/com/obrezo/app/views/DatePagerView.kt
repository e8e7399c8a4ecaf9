/*
 * Shows a horizontal strip of day tabs built from a list of dates, styles the selected one and
 * reports taps to a listener. Every setter stores its value and then calls update, which restyles
 * all tabs from the stored state. Setters can therefore come in any order.
 */
package com.obrezo.app.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import com.obrezo.app.R
import org.joda.time.LocalDateTime

/** The schedule's days, one tab each; the picked day stands out, and a collapsed pager shows only it. */
class DatePagerView(context: Context, attrs: AttributeSet?) : HorizontalScrollView(context, attrs) {

    private val row = LinearLayout(context).also { addView(it) }
    private var dates: List<LocalDateTime> = emptyList()
    private var selected: LocalDateTime? = null
    private var collapsed = false
    private var alwaysCollapsed = false
    private var listener: ((LocalDateTime) -> Unit)? = null

    fun reset() {
        dates = emptyList()
        selected = null
        row.removeAllViews()
    }

    fun setDates(newDates: List<LocalDateTime>) {
        // Lists compare by content, so passing the same dates again keeps the existing tabs and
        // their state.
        if (newDates == dates) return
        dates = newDates
        row.removeAllViews()
        newDates.forEach { date ->
            row.addView(TextView(context).apply {
                text = date.toString("EEE d")
                tag = date
                setPadding(24, 16, 24, 16)
                // The listener is read at click time, so a listener set after the tabs are built
                // still receives taps.
                setOnClickListener { listener?.invoke(date) }
            })
        }
        update()
    }

    fun setSelectedDate(date: LocalDateTime?) {
        selected = date
        update()
    }

    fun setAlwaysCollapsed(always: Boolean) {
        alwaysCollapsed = always
        update()
    }

    fun setCollapsed(collapse: Boolean) {
        collapsed = collapse
        update()
    }

    fun setDateSelectedListener(listener: (LocalDateTime) -> Unit) {
        this.listener = listener
    }

    private fun update() {
        for (i in 0 until row.childCount) {
            val tab = row.getChildAt(i) as TextView
            val isSelected = tab.tag == selected
            tab.setTypeface(null, if (isSelected) Typeface.BOLD else Typeface.NORMAL)
            tab.setTextColor(context.getColor(if (isSelected) R.color.support_email_highlight else R.color.text_secondary))
            // When either flag collapses the strip, only the selected tab stays. For tabs Mon 1,
            // Tue 2 and Wed 3 with Tue 2 picked, only Tue 2 shows; with nothing picked, no tab
            // shows.
            tab.visibility = if ((collapsed || alwaysCollapsed) && !isSelected) View.GONE else View.VISIBLE
        }
    }
}
