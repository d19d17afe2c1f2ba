/*
 * Widget whose content is a row of three buttons inflated from a layout binding. Each button
 * evaluates the route expression at click time and calls start, stop or resume on the result.
 */
package com.dranoria.dashboard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.RouteWidgetBinding
import com.dranoria.DataKeys
import com.lanlenex.ninja.toExpression

class RecorderView(
    context: Context, value: WidgetDefinition2,
    themeProvider: WidgetHost
) : DraggableView(context, value, themeProvider) {

    private val recorder = DataKeys.route.toExpression()
    private lateinit var binding: RouteWidgetBinding

    private fun onStartClick(view: View) {
        recorder().start()
    }

    private fun onStopClick(view: View) {
        recorder().stop()
    }

    private fun onResetClick(view: View) {
        recorder().resume()
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View {
        // Not attached here, because DraggableView.onCreate adds the returned root itself.
        binding = RouteWidgetBinding.inflate(inflater, parent, false)

        binding.rewind.setOnClickListener { onStartClick(it) }
        binding.stop.setOnClickListener { onStopClick(it) }
        binding.forward.setOnClickListener { onResetClick(it) }

        return binding.root
    }
}
