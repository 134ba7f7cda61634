/*
 * Dialog that lists the apps from recommendData in a RecyclerView and hands a tapped app to
 * listener. Both fields are read when the view is created, so later changes are not picked up; a
 * null recommendData or list gives an empty list.
 */
package com.lorrolia.app.ui.handlers

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.handlers.AppListAdapter
import app.ui.main.AppInfoListener
import com.lorrolia.app.data.model.RecommendData
import gov.ofzow.ffslxc.R

/** 推荐应用弹窗：列出 RecommendData 中的应用，点击交给 listener。 */
class AppInfoDialog : DialogFragment() {
    var listener: AppInfoListener? = null
    var recommendData: RecommendData? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // dialog is null when the fragment is embedded instead of shown as a dialog, and the title
        // is then skipped.
        dialog?.setTitle(R.string.home_apps_title)
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = AppListAdapter(recommendData?.list.orEmpty()) { app -> listener?.invoke(app) }
        }
    }
}
