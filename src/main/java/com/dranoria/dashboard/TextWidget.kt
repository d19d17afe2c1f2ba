/*
 * Shows a String expression as it is, writing the value straight to the output with no unit or
 * formatting.
 */
package com.dranoria.dashboard

import android.content.Context
import com.dranoria.format.Output
import com.lanlenex.ninja.Expression

class TextWidget(
    context: Context, expression: Expression<String>, name: String,
    titleId: Int, descriptionId: Int
) : ActionValue<String>(expression, context, name, titleId, descriptionId, 1.6f) {
    override fun onFormatValue(fmt: Output, value: String) {
        fmt.write(value)
    }
}
