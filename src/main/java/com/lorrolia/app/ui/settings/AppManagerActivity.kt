/*
 * Lists the installed apps that lack the system flag as check boxes, in the order the package
 * manager returns them. Each row binds to an AppItem whose selected flag holds that box's state.
 * The flags live only in the apps list, so they survive scrolling but are rebuilt as false
 * whenever onCreate runs again.
 */
package com.lorrolia.app.ui.settings

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat.requireViewById
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.main.CheckedChangeListener
import base.BaseActivity
import gov.ofzow.ffslxc.R

/** The installed apps, each with a check box recording whether it is chosen. */
class AppManagerActivity : BaseActivity() {
    /**
     * One row's data; selected is mutable and exposed as a field so the check-change listener can
     * write it directly.
     */
    class AppItem(val packageName: String, val label: String) {
        @JvmField
        var selected = false
    }

    var apps: List<AppItem> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)
        val toolbar = requireViewById<Toolbar>(this, R.id.toolbar)
        toolbar.setTitle(R.string.app_manager_title)
        toolbar.setNavigationOnClickListener { finish() }
        // Flag 0 asks for no extra info; apps with FLAG_SYSTEM set are dropped, and each label is
        // read once here rather than on every bind.
        apps = packageManager.getInstalledApplications(0)
            .filter { it.flags and ApplicationInfo.FLAG_SYSTEM == 0 }
            .map { AppItem(it.packageName, packageManager.getApplicationLabel(it).toString()) }
        val list = requireViewById<RecyclerView>(this, R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = apps.size
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(CheckBox(parent.context)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val box = holder.itemView as CheckBox
                // The old listener is cleared first: setting isChecked on a recycled box would
                // otherwise fire it and write this row's state into the previous row's AppItem.
                box.setOnCheckedChangeListener(null)
                box.text = apps[position].label
                box.isChecked = apps[position].selected
                // The new listener is tied to this position's AppItem, so later taps update the
                // right entry.
                box.setOnCheckedChangeListener(CheckedChangeListener(1, apps[position]))
            }
        }
    }
}
