/*
 * Shows or hides the scrolling notice view from each lanternInfo string.
 */
package com.lorrolia.app.ui.main

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * 文本非空时展示滚动公告，否则隐藏。
 */
internal class MarqueeEmitter(
    private val fragment: AcceleratorFragment
) : FlowCollector<String> {

    override suspend fun emit(text: String) {
        // An empty string hides the view but leaves its old text in place.
        if (text.length > 0) {
            fragment.binding.tvMarquee.text = text
            fragment.binding.tvMarquee.visibility = View.VISIBLE
            // Selecting the TextView lets its marquee scroll without the view holding focus.
            fragment.binding.tvMarquee.isSelected = true
        } else {
            fragment.binding.tvMarquee.visibility = View.GONE
        }
    }
}
