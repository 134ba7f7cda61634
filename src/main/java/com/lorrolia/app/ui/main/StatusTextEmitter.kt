package com.lorrolia.app.ui.main

import android.view.View
import kotlinx.coroutines.flow.FlowCollector

/**
 * 文本非空时展示状态文字，否则隐藏。
 */
internal class StatusTextEmitter(
    private val fragment: AcceleratorFragment
) : FlowCollector<String> {

    override suspend fun emit(text: String) {
        // An empty string hides the view and keeps the old text. Selected is set every time the
        // text is shown.
        if (text.length > 0) {
            fragment.binding.tvMarquee.setText(text)
            fragment.binding.tvMarquee.setVisibility(View.VISIBLE)
            fragment.binding.tvMarquee.setSelected(true)
        } else {
            fragment.binding.tvMarquee.setVisibility(View.GONE)
        }
    }
}
