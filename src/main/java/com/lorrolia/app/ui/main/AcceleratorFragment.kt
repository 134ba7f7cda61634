/*
 * Hosts the main VPN screen: it draws the connection state, the chosen server and the traffic
 * figure, and turns taps into VPN manager and view model calls. The state shared with the
 * activity-scoped MainViewModel and its vpnManager drives everything. onViewCreated renders the
 * current values once, then starts coroutines that redraw on each change. Connecting goes through
 * startVpn, which builds the failover queue and then asks for permission or connects. A server
 * picked on another screen comes back through serverSelectLauncher and is handed to
 * ServerSwitchCoroutine.
 */
package com.lorrolia.app.ui.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.ui.main.CheckedChangeListener
import app.ui.main.HiltFragmentBase
import app.ui.main.HomeActionClickListener
import app.ui.main.MainFragmentClickListener
import app.ui.main.VpnRefreshListener
import com.lorrolia.app.ui.auth.LoginActivity
import com.lorrolia.app.data.model.ServerNode
import com.lorrolia.app.vpn.VpnManager
import dagger.hilt.android.AndroidEntryPoint
import databinding.AcceleratorBinding
import gov.ofzow.ffslxc.R
import com.lorrolia.app.ui.handlers.AppInfoDialog
import java.util.Locale
import kotlinx.coroutines.launch
import logging.AppLog

@AndroidEntryPoint
class AcceleratorFragment : HiltFragmentBase() {

    private var _binding: AcceleratorBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null then.
     */
    val binding get() = _binding!!

    /**
     * The view model is scoped to the activity, so other fragments of that activity see the same
     * server list and VPN state.
     */
    val viewModel: MainViewModel by activityViewModels()

    /** Ids of the alert ads already shown, so each id pops up once. */
    val shownAdIds = LinkedHashSet<Any>()

    var appInfoDialog: AppInfoDialog? = null

    /**
     * Only the switch setup in onViewCreated sets this to true, and only for the length of that
     * one assignment.
     */
    var actionPending = false

    // 旋转动画
    private var spinAnimation: RotateAnimation? = null

    // VPN 权限请求
    private val vpnPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(), VpnRefreshListener(this)
    )

    // 选择线路返回
    val serverSelectLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A missing extra ends the callback without any change.
            val json = result.data?.getStringExtra(Key.CHOOSE_LINE) ?: return@registerForActivityResult
            // This runs in the view lifecycle scope, so destroying the view cancels the switch.
            viewLifecycleOwner.lifecycleScope.launch(block = ServerSwitchCoroutine(json, this))
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        AppLog.d("AcceleratorFragment: onCreateView")
        _binding = AcceleratorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        AppLog.d("AcceleratorFragment: onViewCreated")

        val vpn = viewModel.vpnManager
        val initialState = vpn.vpnState.value
        AppLog.d("AcceleratorFragment: initial vpnState = $initialState")
        // Drawing the current state right away keeps the screen from showing stale text until the
        // collector starts.
        renderVpnState(initialState)

        val savedServer = viewModel.vpnManager.selectedServer.value
        showServerInfo(savedServer)

        // 只订阅 VPN 状态变化
        viewLifecycleOwner.lifecycleScope.launch { collectVpnState() }

        // 全局模式开关
        binding.switchGlobalMode.setOnCheckedChangeListener(CheckedChangeListener(0, this))
        // 显示已保存的模式；程序设置开关时不触发切换任务
        actionPending = true
        // This shows the stored best-line setting. It does not read any earlier switch position.
        binding.switchGlobalMode.isChecked = viewModel.vpnManager.bestLineEnabled
        actionPending = false

        // 连接按钮（同时承载动效）
        binding.ivStart.setOnClickListener(MainFragmentClickListener(this, 0))

        // 选择线路
        binding.llLocation.setOnClickListener(HomeActionClickListener(this, 0))

        // 刷新
        binding.ivRefresh.setOnClickListener {
            viewModel.fetchServers(force = true)
        }

        // 下拉刷新
        binding.swipeRefresh.setOnRefreshListener(VpnRefreshListener(this))

        // 谷歌登录入口
        binding.tvGoogle.setOnClickListener { navigateToAuth() }

        // 分享 / 购买 / 滚动公告
        binding.llShare.setOnClickListener(HomeActionClickListener(this, 1))
        binding.tvBuy.setOnClickListener(MainFragmentClickListener(this, 3))
        binding.tvMarquee.setOnClickListener(HomeActionClickListener(this, 2))

        // 观察流量信息
        viewLifecycleOwner.lifecycleScope.launch {
            observeFlowInfo()
        }

        // 登录按钮、滚动公告、流量统计、弹窗广告等其余观察者
        viewLifecycleOwner.lifecycleScope.launch { ObserveStateLambda(this@AcceleratorFragment).invoke() }
    }

    // ─── 仅订阅 VPN 状态 ──────────────────────────────────────────────

    private suspend fun collectVpnState() {
        // This runs until the view lifecycle scope is cancelled, so the screen redraws on every
        // VPN state change while the view exists.
        viewModel.vpnManager.vpnState.collect { state ->
            AppLog.d("AcceleratorFragment: vpnState => $state")
            renderVpnState(state)
        }
    }

    fun renderVpnState(state: VpnManager.VpnState) {
        // CONNECTING and DISCONNECTING change only the status text and the spinner. The button
        // selection and traffic row keep what the last settled state gave them.
        when (state) {
            VpnManager.VpnState.DISCONNECTED -> {
                binding.tvStatus.text = getString(R.string.vpn_disconnected_status)
                binding.ivStart.isSelected = false
                binding.llTraffic.visibility = View.VISIBLE
                stopSpinner()
                // 更新流量文本
                val info = viewModel.flowDisplayInfo.value
                val displayText = if (info.isUnlimited) getString(R.string.un_limit_flow) else info.remainingFlow
                binding.tvFlow.text = displayText
            }

            VpnManager.VpnState.CONNECTED -> {
                binding.tvStatus.text = getString(R.string.vpn_connected_status)
                binding.ivStart.isSelected = true
                binding.llTraffic.visibility = View.VISIBLE
                stopSpinner()
            }

            VpnManager.VpnState.CONNECTING -> {
                binding.tvStatus.text = getString(R.string.vpn_connecting_status)
                startSpinner()
            }

            VpnManager.VpnState.DISCONNECTING -> {
                binding.tvStatus.text = getString(R.string.vpn_disconnecting_status)
                startSpinner()
            }

            else -> {}
        }
    }

    // ─── 旋转动画 ─────────────────────────────────────────────────────

    private fun startSpinner() {
        binding.ivLoading.visibility = View.VISIBLE
        // This makes a fresh animation on each call that turns once around the view's centre every
        // 1500 ms, linearly, with no end, until stopSpinner clears it.
        spinAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).apply {
            duration = 1500
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        }
        binding.ivLoading.startAnimation(spinAnimation)
    }

    // ─── VPN 连接控制 ─────────────────────────────────────────────────

    private fun toggleVpn() {
        val vpn = viewModel.vpnManager
        val state = vpn.vpnState.value
        // Taps during a transition are ignored so disconnect or connect is not issued twice.
        if (state == VpnManager.VpnState.CONNECTING || state == VpnManager.VpnState.DISCONNECTING) {
            return
        }
        if (state == VpnManager.VpnState.CONNECTED) {
            vpn.disconnect()
            return
        }

        // With no selected server this only fetches the list. The user must tap again to connect.
        if (vpn.selectedServer.value != null) {
            startVpn()
        } else {
            // 无缓存，fetchServers
            viewModel.fetchServers()
        }
    }

    /** 以付费线路和各线路延迟构建故障转移队列。 */
    private fun prepareFailoverQueue(vpn: VpnManager) {
        val nodes = viewModel.serverNodes.value
        val selected = vpn.selectedServer.value
        // Only nodes whose payType is exactly "charge" go into the queue.
        val chargeNodes = nodes.filter { it.payType == "charge" }
        // Nodes without an ip share the key "". When keys repeat, associate keeps the last node's
        // delay, so two null-ip nodes with delays 80 and 120 leave "" mapped to 120.
        val delayByIp = nodes.associate { (it.ip ?: "") to it.delay.toLong() }
        vpn.buildFailoverQueue(chargeNodes, selected, delayByIp)
    }

    fun startVpn() {
        val vpn = viewModel.vpnManager

        // The queue is rebuilt before each connect attempt, including the retry after permission
        // is granted, so it matches the current list and selection.
        prepareFailoverQueue(vpn)

        // 需要授权时先请求 VPN 权限，否则直接连接
        val intent = vpn.prepare(requireActivity())
        if (intent != null) {
            vpnPermissionLauncher.launch(intent)
        } else {
            // This uses the fragment's scope, not the view's, so a connect that has started
            // outlives view destruction while the fragment remains.
            lifecycleScope.launch(block = StartVpnConnectionCoroutine(vpn))
        }
    }

    private fun stopSpinner() {
        binding.ivLoading.clearAnimation()
        binding.ivLoading.visibility = View.GONE
        spinAnimation = null
    }

    // ─── 线路展示 ─────────────────────────────────────────────────────

    fun showServerInfo(server: ServerNode?) {
        if (server != null) {
            // The label falls back from description to city to country, then to an empty label.
            val name = server.description ?: server.city ?: server.country ?: ""
            binding.tvLocation.text = name
            // 尝试通过国家旗帜图标展示
            val country = server.country
            if (country != null) {
                // The country is lowercased to find a drawable of the same name, for example "US"
                // looks up a drawable named us.
                val countryKey = country.lowercase(Locale.ROOT)
                val resId = requireContext().resources.getIdentifier(
                    countryKey, "drawable", requireContext().packageName
                )
                // When no drawable matches, getIdentifier returns 0 and the old flag image stays
                // in place.
                if (resId != 0) binding.ivCountry.setImageResource(resId)
            }
        } else {
            binding.tvLocation.text = getString(R.string.frag_home_choose_line)
            binding.ivCountry.setImageDrawable(null)
        }
    }

    // ─── 流量信息观察 ─────────────────────────────────────────────────

    private suspend fun observeFlowInfo() {
        // This shares the unlimited-versus-remaining rule with the DISCONNECTED branch, so both
        // places must change together.
        viewModel.flowDisplayInfo.collect { info ->
            binding.tvFlow.text = if (info.isUnlimited) getString(R.string.un_limit_flow) else info.remainingFlow
        }
    }

    // ─── 导航 ─────────────────────────────────────────────────────────

    private fun navigateToAuth() {
        startActivity(Intent(requireContext(), LoginActivity::class.java))
    }

    // ─── 生命周期 ───────────────────────────────────────────────────────

    override fun onStart() {
        super.onStart()
        // This drops any animation left from before. onResume runs next and restarts it only if
        // the state is still in transition.
        binding.ivLoading.clearAnimation()
    }

    override fun onResume() {
        super.onResume()
        // Animations do not survive the onStart clear, so the spinner is rebuilt here for the two
        // transitional states.
        val state = viewModel.vpnManager.vpnState.value
        if (state == VpnManager.VpnState.CONNECTING ||
            state == VpnManager.VpnState.DISCONNECTING
        ) startSpinner()
    }

    /** 获得 VPN 权限后继续连接（在 fragment 的作用域内运行）。 */
    class PermissionGrantedJob(
        private val fragment: AcceleratorFragment,
        c: kotlin.coroutines.Continuation<*>?
    ) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
        /**
         * This calls startVpn again, which rebuilds the failover queue and calls prepare a second
         * time before connecting.
         */
        override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
            fragment.startVpn()
        }
    }

    override fun onDestroyView() {
        AppLog.d("AcceleratorFragment: onDestroyView")
        super.onDestroyView()
        // stopSpinner uses binding, so it must run before _binding is cleared.
        stopSpinner()
        _binding = null
    }
}
