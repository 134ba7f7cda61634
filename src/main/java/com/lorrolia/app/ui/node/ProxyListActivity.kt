/*
 * Hosts two ProxyListFragments, one created with is_free true and one with false, in separate
 * containers that a two-tab TabLayout shows one at a time. Both fragments share this activity's
 * ProxyListViewModel. The activity collects its toast, error and loading flows and, once
 * selectedServer becomes non-null, returns that node as JSON in the result Intent and finishes.
 * The server list is requested at the end of onCreate, after every collector has been launched.
 */
package com.lorrolia.app.ui.node

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import app.ui.handlers.ActionClickListener
import app.ui.proxylist.ProxyListFragment
import base.BaseActivity
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.lorrolia.app.ui.main.Key
import gov.ofzow.ffslxc.R
import h2.ActivityProxyListBinding
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.launch

/** Server list (free and charge tabs); returns the tapped server as JSON under Key.CHOOSE_LINE. */
class ProxyListActivity : BaseActivity() {
    val viewModel: ProxyListViewModel by viewModels()
    lateinit var binding: ActivityProxyListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProxyListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener(ActionClickListener(5, this))
        // Fragments are added only on first creation; after recreation the fragment manager
        // restores both, each in its own container.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.freeContainer, ProxyListFragment().apply { arguments = bundleOf("is_free" to true) })
                .add(R.id.chargeContainer, ProxyListFragment().apply { arguments = bundleOf("is_free" to false) })
                .commitNow()
        }
        // Tabs are added on every creation because the binding is inflated fresh; position 0 is
        // free and 1 is charge, matching the containers below.
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.proxy_tab_free))
        binding.tabLayout.addTab(binding.tabLayout.newTab().setText(R.string.proxy_tab_charge))
        // The first addTab selects tab 0 before this listener exists, so the containers' starting
        // visibility comes from the layout, not from here.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.freeContainer.isVisible = tab.position == 0
                binding.chargeContainer.isVisible = tab.position == 1
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        lifecycleScope.launch {
            // Errors and plain messages end up in the same short toast; merge passes them on in
            // arrival order.
            merge(viewModel.errorEvents, viewModel.toastEvents).collect {
                Toast.makeText(this@ProxyListActivity, it, Toast.LENGTH_SHORT).show()
            }
        }
        lifecycleScope.launch { viewModel.loading.collect { binding.progressBar.isVisible = it } }
        lifecycleScope.launch {
            // filterNotNull skips the initial null, so only a real selection closes the screen.
            viewModel.selectedServer.filterNotNull().collect {
                // The caller reads the chosen node under Key.CHOOSE_LINE and has to parse it back
                // from JSON.
                setResult(Activity.RESULT_OK, Intent().putExtra(Key.CHOOSE_LINE, Gson().toJson(it)))
                finish()
            }
        }
        // Runs after the collectors are launched, so toasts and errors from this load have a
        // subscriber to reach.
        viewModel.loadServers()
    }
}
