/*
 * Makes part of a spannable text tappable.
 */
package text

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View

/** Makes the first [linkText] in [fullText] (the builder's text) run [action] when tapped. */
fun addClickableSpan(builder: SpannableStringBuilder, fullText: String, linkText: String, action: () -> Unit) {
    // Only the first match is linked, at its index in fullText, so fullText must be the builder's
    // text for the span to cover the right characters.
    val start = fullText.indexOf(linkText)
    // Text without the link is left as it is.
    if (start < 0) return
    builder.setSpan(object : ClickableSpan() {
        override fun onClick(widget: View) = action()
    }, start, start + linkText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
}
