/*
 * Shows a raw string with a '.' before each group of three characters counted from the right, and
 * maps cursor offsets both ways between the raw and dotted text.
 */
package com.dralelix.app.ui.budget

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

/** Numeric input that shows thousands groups as the user types ("1.500.000"). */
internal object Thousands : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        val raw = text.text
        val out = StringBuilder()
        val toT = IntArray(raw.length + 1)
        raw.forEachIndexed { i, c ->
            if (i > 0 && (raw.length - i) % 3 == 0) out.append('.')
            toT[i] = out.length
            out.append(c)
        }
        toT[raw.length] = out.length
        val toO =
            IntArray(out.length + 1) { j ->
                var o = 0
                // Counts the raw characters that end at or before j, so a cursor just after a dot
                // maps to the raw offset where the next group starts.
                while (o < raw.length && toT[o] + 1 <= j) o++
                o
            }
        return TransformedText(
            AnnotatedString(out.toString()),
            object : OffsetMapping {
                override fun originalToTransformed(offset: Int) = toT[offset.coerceIn(0, raw.length)]

                override fun transformedToOriginal(offset: Int) = toO[offset.coerceIn(0, out.length)]
            },
        )
    }
}
