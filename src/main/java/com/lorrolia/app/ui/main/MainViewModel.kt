/*
 * Runs the main screen's state. On creation it shows profile and traffic values cached in
 * UserPreferences, then replaces them with data fetched from the API. Results are published as
 * StateFlows, most of them read-only views of private MutableStateFlows. loadUserInfo makes two
 * home-page requests in sequence; the second is best-effort and only fills values the first left
 * empty. updateTransferInfo writes traffic numbers to preferences before rendering them, so the
 * next cached display matches. Loading the server list, watching the network and auto-login are
 * handed to helper coroutine classes that receive this ViewModel.
 */
package com.lorrolia.app.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.main.LoadServerListCoroutine
import app.ui.main.ObserveNetworkChangesCoroutine
import com.lorrolia.app.data.model.AlertAd
import com.lorrolia.app.data.model.HomePageData
import com.lorrolia.app.data.model.RecommendData
import com.lorrolia.app.data.model.ServerNode
import com.lorrolia.app.data.model.TransferInfo
import com.lorrolia.app.data.model.TransferResponse
import com.lorrolia.app.vpn.NetworkMonitor
import com.lorrolia.app.vpn.VpnManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.AppLog
import app.storage.UserPreferences
import app.network.ApiRepository
import utils.ByteFormatter

/**
 * The four injected dependencies are public properties, so any holder of this instance can reach
 * them, including the helper coroutines built with this@MainViewModel.
 */
@HiltViewModel
class MainViewModel @Inject constructor(
    val apiRepository: ApiRepository,
    val userPreferences: UserPreferences,
    val networkMonitor: NetworkMonitor,
    val vpnManager: VpnManager
) : ViewModel() {

    // UI state for main screen
    sealed class UiState {
        object LoginFailed : UiState()
        object Ready : UiState()
        object LoggingIn : UiState()
        object LoggedIn : UiState()
    }

    // User display info
    data class UserDisplayInfo(
        val username: String = "",
        val isMobile: String = "",
        val expireDesc: String = "",
        val vipDay: String = "",
        val invitedBy: String = "",
        val subAff: String = ""
    )

    // Flow display info
    data class FlowDisplayInfo(
        val usedFlow: String = "--",
        val remainingFlow: String = "--",
        val totalFlow: String = "--",
        val isUnlimited: Boolean = false
    )

    // StateFlow exposed to UI
    private val _userDisplayInfo = MutableStateFlow(UserDisplayInfo())
    val userDisplayInfo: StateFlow<UserDisplayInfo> = _userDisplayInfo

    private val _flowDisplayInfo = MutableStateFlow(FlowDisplayInfo())
    val flowDisplayInfo: StateFlow<FlowDisplayInfo> = _flowDisplayInfo

    /**
     * Not private, so code holding this ViewModel can assign it. loadUserInfo fills it from the
     * home page's servers, and fetchServers treats a non-empty list as already loaded.
     */
    val _serverNodes = MutableStateFlow<List<ServerNode>>(emptyList())
    val serverNodes: StateFlow<List<ServerNode>> = _serverNodes

    /**
     * Eagerly starts collecting in viewModelScope right away and reports false until the first
     * upstream value arrives. Collection stops when the ViewModel is cleared.
     */
    val isVpnConnected: StateFlow<Boolean> = EqualsOneFlow(userPreferences.vpnConnected)
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /** Today's daily sign-in is done (sign status 1 saved today). */
    val isSignedIn: StateFlow<Boolean> = EqualsOneFlow(userPreferences.todayValue(UserPreferences.KEY_SIGN_STATUS))
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Changed only through setLoading. fetchServers also reads it, to skip a new load while one is
     * running.
     */
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    private val _lanternInfo = MutableStateFlow("")
    val lanternInfo: StateFlow<String> = _lanternInfo

    private val _lanternUrl = MutableStateFlow<String?>(null)
    val lanternUrl: StateFlow<String?> = _lanternUrl

    /**
     * Overwritten on every applyHomeAlerts call, so it reflects the last home-page response
     * applied. Only this class can set it.
     */
    var popAdsWhenConnect: Boolean = false
        private set

    private val _alertAd = MutableStateFlow<AlertAd?>(null)
    val alertAd: StateFlow<AlertAd?> = _alertAd

    private val _getApp = MutableStateFlow(false)
    val getApp: StateFlow<Boolean> = _getApp

    private val _apkMessage = MutableStateFlow<String?>(null)
    val apkMessage: StateFlow<String?> = _apkMessage

    var recommendData: RecommendData? = null

    /**
     * Starts at Ready. It is not private, so code holding this instance, such as the login
     * coroutine, can move it through the other states.
     */
    val _uiState = MutableStateFlow<UiState>(UiState.Ready)
    val uiState: StateFlow<UiState> = _uiState

    /**
     * init only launches coroutines and returns without waiting. loadSelectedServer runs after the
     * GET_APP flag is read in the same coroutine. The two network watchers run until
     * viewModelScope is cancelled.
     */
    init {
        viewModelScope.launch {
            _getApp.value = userPreferences.get(UserPreferences.GET_APP, false)
            vpnManager.loadSelectedServer()
        }
        loadUserInfo()
        refreshFlow()

        viewModelScope.launch {
            // The callback only logs; it changes no state here.
            networkMonitor.getNetworkState(this) { connected, reason ->
                AppLog.d("Network state changed: connected=$connected, reason=$reason")
            }
        }
        viewModelScope.launch { ObserveNetworkChangesCoroutine(this@MainViewModel).invoke() }
    }

    /**
     * Runs in two phases. The first shows cached values at once. The second requests the home page
     * and overwrites the profile, servers, traffic, lantern and alerts with whatever the server
     * returns.
     */
    fun loadUserInfo() {
        viewModelScope.launch {
            try {
                // First display cached data immediately
                val username = userPreferences.get(UserPreferences.USERNAME, "")
                val isMobile = userPreferences.get(UserPreferences.IS_MOBILE, "")
                val expireDesc = userPreferences.get(UserPreferences.EXPIRE_DESC, "")
                val vipDay = userPreferences.get(UserPreferences.VIP_DAY, "")
                val invitedBy = userPreferences.get(UserPreferences.INVITED_BY, "")
                val subAff = userPreferences.get(UserPreferences.SUB_AFF, "")

                // Fields that were never saved come out as empty strings, so on a first launch
                // username is empty until a request fills it.
                _userDisplayInfo.value = UserDisplayInfo(
                    username = username,
                    isMobile = isMobile,
                    expireDesc = expireDesc,
                    vipDay = vipDay,
                    invitedBy = invitedBy,
                    subAff = subAff
                )

                // Update flow display
                updateFlowDisplay()

                // Request the user home page (mod=user&code=home)
                val request = apiRepository.requestFactory
                // mod and code are added to the base parameters before sign builds the URL that
                // execute sends.
                val params = request.baseParams()
                params.put("mod", "user")
                params.put("code", "home")
                val requestUrl = request.sign(params)

                val result = apiRepository.execute(requestUrl)
                val response = result.data
                // A failed or empty response is skipped without error, which leaves the cached
                // values on screen.
                if (result.success && response != null && response.isNotEmpty()) {
                    val homePageData = apiRepository.parseJson(HomePageData::class.java, response)
                    // If parsing yields null, nothing is applied and the method goes on to the
                    // second request.
                    homePageData?.let { data ->
                        userPreferences.saveHomePage(data)
                        data.data?.let { pageData ->
                            pageData.home?.data?.let { userData ->
                                _userDisplayInfo.value = UserDisplayInfo(
                                    username = userData.username ?: "",
                                    isMobile = userData.isMobile ?: "",
                                    expireDesc = userData.expireDesc ?: "",
                                    vipDay = userData.vipDay ?: "",
                                    invitedBy = userData.invitedBy ?: "",
                                    subAff = userData.subAff ?: ""
                                )
                            }

                            // A null servers field keeps the current list, but an empty list
                            // replaces it.
                            pageData.servers?.let { servers ->
                                _serverNodes.value = servers
                            }

                            pageData.transfer?.let { transferInfo ->
                                updateTransferInfo(transferInfo)
                            }
                        }

                        // This clears the lantern text when the response has no tiles, which lets
                        // the fallback below fill it from the second request.
                        applyLanternInfo(data)
                        applyHomeAlerts(data)
                    }
                }

                // This inner try means a failure here only logs a warning and keeps what the first
                // request applied. The outer catch covers the cache reads and the first request.
                try {
                    // Best-effort getHomePage() — refresh the "getApp" flag.
                    val pageResult = apiRepository.fetchHomePage()
                    val pageBody = pageResult.data
                    if (pageResult.success && pageBody != null && pageBody.isNotEmpty()) {
                        val page = apiRepository.parseJson(HomePageData::class.java, pageBody)
                        page?.data?.let { pageData ->
                            val getAppFlag = pageData.getApp
                            if (getAppFlag != _getApp.value) {
                                _getApp.value = getAppFlag
                            }
                            // The flag is saved so that the next init shows it straight from
                            // preferences.
                            userPreferences.put(UserPreferences.GET_APP, getAppFlag)

                            // Apply lantern/alerts from getHomePage if the primary call didn't provide them
                            if (_lanternInfo.value.isEmpty()) applyLanternInfo(page)
                            // If no alert was set, applyHomeAlerts also replaces popAdsWhenConnect
                            // and possibly apkMessage with this page's values.
                            if (_alertAd.value == null) applyHomeAlerts(page)
                            // Apply user info from getHomePage as a fallback
                            if (_userDisplayInfo.value.username.isEmpty()) {
                                // This runs only if both the cache and the first request left
                                // username empty, and only when this page has a non-empty
                                // username.
                                pageData.home?.data?.takeIf { !it.username.isNullOrEmpty() }?.let { userData ->
                                    _userDisplayInfo.value = UserDisplayInfo(
                                        username = userData.username ?: "",
                                        isMobile = userData.isMobile ?: "",
                                        expireDesc = userData.expireDesc ?: "",
                                        vipDay = userData.vipDay ?: "",
                                        invitedBy = userData.invitedBy ?: "",
                                        subAff = userData.subAff ?: ""
                                    )
                                    userPreferences.saveHomePage(page)
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    AppLog.w(e, "Failed to fetch getHomePage for getApp flag")
                }
            } catch (e: Exception) {
                AppLog.e(e, "Failed to load user info")
            }
        }
    }

    /**
     * Example: tiles with contents "A", null, "" and "B" give "A    B", joined with four spaces.
     * The URL comes from the last tile, even if that tile has no text.
     */
    private fun applyLanternInfo(data: HomePageData) {
        val tiles = data.data?.lantern
        if (!tiles.isNullOrEmpty()) {
            val scrollText = tiles.mapNotNull { it.content }
                .filter { it.isNotEmpty() }
                .joinToString("    ")
            _lanternInfo.value = scrollText
            _lanternUrl.value = tiles.lastOrNull()?.url
        } else {
            _lanternInfo.value = ""
            _lanternUrl.value = null
        }
    }

    /**
     * An alert is only set when its show flag is true and is never cleared here, so an earlier
     * alert stays visible.
     */
    private fun applyHomeAlerts(data: HomePageData) {
        val pageData = data.data ?: return
        popAdsWhenConnect = pageData.popAdsWhenConnect

        pageData.alertAd?.takeIf { it.show }?.let { _alertAd.value = it }

        pageData.apkVersion?.let { apk ->
            if (apk.mstatus != null && apk.mstatus != "0" && !apk.message.isNullOrEmpty()) {
                // A message is stored only when mstatus is present and not "0" and the message is
                // non-empty; each '#' becomes a line break, so "Fix#New" shows as two lines.
                _apkMessage.value = apk.message.replace("#", "\n")
            }
        }
    }

    /**
     * Renders from cached preferences only. If not unlimited and the total is 0, nothing is set,
     * so the flow keeps its earlier value or the "--" defaults.
     */
    private suspend fun updateFlowDisplay() {
        val unlimited = userPreferences.get(UserPreferences.UNLIMITED, false)
        val totalTraffic = userPreferences.get(UserPreferences.TOTAL_TRAFFIC, 0L)

        // A quota of 900 GiB or more counts as unlimited
        if (unlimited || totalTraffic >= 966367641600L) {
            _flowDisplayInfo.value = FlowDisplayInfo(isUnlimited = true)
        } else {
            val usedTraffic = userPreferences.get(UserPreferences.USED_TRAFFIC, 0L)
            if (totalTraffic > 0) {
                val remaining = totalTraffic - usedTraffic
                _flowDisplayInfo.value = FlowDisplayInfo(
                    usedFlow = ByteFormatter.formatBytes(usedTraffic),
                    remainingFlow = ByteFormatter.formatBytes(if (remaining > 0) remaining else 0),
                    totalFlow = ByteFormatter.formatBytes(totalTraffic),
                    isUnlimited = false
                )
            }
        }
    }

    /**
     * used is the sum of u and d. All three values are saved before rendering, so later calls to
     * updateFlowDisplay reproduce this state. Example: total 10 GiB with u 3 GiB and d 8 GiB gives
     * used 11 GiB and remaining -1 GiB, which is shown as 0.
     */
    private suspend fun updateTransferInfo(transferInfo: TransferInfo) {
        val total = transferInfo.transferEnable
        val used = transferInfo.u + transferInfo.d

        userPreferences.put(UserPreferences.TOTAL_TRAFFIC, total)
        userPreferences.put(UserPreferences.USED_TRAFFIC, used)
        val unlimited = transferInfo.isUnlimitedTraffic
        userPreferences.put(UserPreferences.UNLIMITED, unlimited)

        // A quota of 900 GiB or more counts as unlimited
        if (unlimited || total >= 966367641600L) {
            _flowDisplayInfo.value = FlowDisplayInfo(isUnlimited = true)
            return
        }

        val remaining = total - used

        _flowDisplayInfo.value = FlowDisplayInfo(
            usedFlow = ByteFormatter.formatBytes(used),
            remainingFlow = ByteFormatter.formatBytes(if (remaining > 0) remaining else 0),
            totalFlow = ByteFormatter.formatBytes(total),
            isUnlimited = false
        )
    }

    /**
     * Runs at the same time as loadUserInfo, which can also call updateTransferInfo, so whichever
     * response is handled last decides the displayed traffic. Errors are only logged.
     */
    fun refreshFlow() {
        viewModelScope.launch {
            try {
                // Request the traffic info (mod=user&code=transfer)
                val request = apiRepository.requestFactory
                val params = request.baseParams()
                params.put("mod", "user")
                params.put("code", "transfer")
                val requestUrl = request.sign(params)

                val result = apiRepository.execute(requestUrl)
                val response = result.data
                if (result.success && response != null && response.isNotEmpty()) {
                    val transferResponse = apiRepository.parseJson(TransferResponse::class.java, response)
                    transferResponse?.data?.let { transferInfo ->
                        updateTransferInfo(transferInfo)
                    }
                }
            } catch (e: Exception) {
                AppLog.e(e, "Failed to refresh flow")
            }
        }
    }

    fun setLoading(loading: Boolean) {
        _loading.value = loading
    }

    /** Loads the server list; without [force] a list already loaded or loading is kept. */
    fun fetchServers(force: Boolean = false) {
        // With force false, the load is skipped when nodes exist or loading is true. With force
        // true a load always starts, even if another one is already running.
        if (!force && (_serverNodes.value.isNotEmpty() || _loading.value)) return
        viewModelScope.launch { LoadServerListCoroutine(this@MainViewModel).invoke() }
    }

    /** Logs in with the saved credentials; the result arrives in uiState (LoggingIn, then LoggedIn or LoginFailed). */
    fun autoLogin(username: String, password: String) {
        viewModelScope.launch { AutoLoginCoroutine(this@MainViewModel, username, password).run() }
    }
}
