/*
 * Builds MainViewModel by hand from the app's AppComponent providers and checks its state flows
 * against a local ApiServer. The server starts in a field initializer and init stores its URL
 * under "api_domains", so each test's repository talks to it. JUnit creates a new instance per
 * test, so each test gets its own server. Tests write preferences and log in before calling
 * viewModel(), because construction already reads cached values and starts loading. Results are
 * then awaited with waitFor.
 */
package com.lorrolia.app.ui.main

import android.content.Context
import android.net.ConnectivityManager
import apiserver.ApiServer
import app.di.AppComponent
import app.storage.UserPreferences
import app.ui.main.SignInJob
import com.lorrolia.app.App
import com.lorrolia.app.data.model.CommonDataResult
import gov.ofzow.ffslxc.waitFor
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.viewModelScope
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val server = ApiServer(app).start()
    private val graph = app.generatedComponent() as AppComponent
    /**
     * The same object is handed to the view model in viewModel(), so values written here are the
     * ones it reads.
     */
    private val prefs: UserPreferences = graph.storageProvider.get()

    init {
        app.getSharedPreferences("ant_vpn_sp", 0).edit().putString("api_domains", server.url()).commit()
    }

    @After
    fun stop() = server.stop()

    /**
     * Logs in through the repository, parses the reply into CommonDataResult and saves its token.
     * Any missing part fails on !!.
     */
    private fun login(user: String, password: String) = runBlocking {
        val repo = graph.apiRepositoryProvider.get()
        val data = repo.parseJson(CommonDataResult::class.java, repo.login(user, password, "login").data!!)!!.data!!
        repo.saveToken(data.successToken!!)
    }

    /**
     * Each call builds a new view model, which loads again from cache and network.
     */
    private fun viewModel() = MainViewModel(graph.apiRepositoryProvider.get(), prefs,
        graph.networkMonitorProvider.get(), graph.vpnManagerProvider.get())

    @Test
    fun homePageShowsCacheThenNetwork() {
        prefs.put(UserPreferences.USERNAME, "cached")
        login("vip", "vip123")
        val vm = viewModel()
        // Immediately after construction the username still comes from the cache, before any
        // network reply.
        assertEquals("cached", vm.userDisplayInfo.value.username)
        // Waits until the network reply replaces the username and three server nodes are loaded.
        waitFor { vm.userDisplayInfo.value.username == "vip" && vm.serverNodes.value.size == 3 }
        assertEquals("DEMO01", vm.userDisplayInfo.value.invitedBy)
        assertEquals("vip", prefs.get(UserPreferences.USERNAME, ""))
        assertEquals("VIP777", prefs.get(UserPreferences.SHARE_CODE, ""))
        assertTrue(prefs.isPremium())
        waitFor { vm.flowDisplayInfo.value.isUnlimited }
        // lanternInfo holds two parts separated by four spaces.
        assertEquals(2, vm.lanternInfo.value.split("    ").size)
        waitFor { vm.getApp.value }
    }

    @Test
    fun freeAccountIsNotPremium() {
        login("demo", "demo123")
        val vm = viewModel()
        waitFor { vm.userDisplayInfo.value.username == "demo" }
        assertFalse(prefs.isPremium())
        // The demo account's 10.00 GB total (see the sign-in test) minus 4.00 GB used leaves 6.00
        // GB.
        waitFor { vm.flowDisplayInfo.value.usedFlow == "4.00 GB" }
        assertEquals("6.00 GB", vm.flowDisplayInfo.value.remainingFlow)
    }

    @Test
    fun flowRulesFromCache() {
        // 900 shl 30 is 900 GiB of total traffic, which the cached rules treat as unlimited.
        prefs.put(UserPreferences.TOTAL_TRAFFIC, 900L shl 30)
        assertTrue(viewModel().flowDisplayInfo.value.isUnlimited)
        prefs.put(UserPreferences.TOTAL_TRAFFIC, 1L shl 30)
        // Used (2 GiB) exceeds total (1 GiB), and the remaining amount shows as "0 B" instead of a
        // negative size.
        prefs.put(UserPreferences.USED_TRAFFIC, 2L shl 30)
        val flow = viewModel().flowDisplayInfo.value
        assertFalse(flow.isUnlimited)
        assertEquals("0 B", flow.remainingFlow)
        assertEquals("2.00 GB", flow.usedFlow)
    }

    @Test
    fun autoLoginSucceedsOrFails() {
        val vm = viewModel()
        // autoLogin sets LoggingIn synchronously; the result arrives later.
        vm.autoLogin("demo", "wrong")
        assertEquals(MainViewModel.UiState.LoggingIn, vm.uiState.value)
        waitFor { vm.uiState.value == MainViewModel.UiState.LoginFailed }
        vm.autoLogin("demo", "demo123")
        assertEquals(MainViewModel.UiState.LoggingIn, vm.uiState.value)
        waitFor { vm.uiState.value == MainViewModel.UiState.LoggedIn }
        waitFor { vm.userDisplayInfo.value.username == "demo" }
    }

    @Test
    fun signInIsSavedForTodayAndRefreshesFlow() {
        // Sign status 1 is stored with a past day, so the stored sign-in does not count for today
        // and isSignedIn starts false.
        prefs.setValue(UserPreferences.KEY_SIGN_STATUS, 1)
        app.getSharedPreferences("user_preferences", Context.MODE_PRIVATE).edit()
            .putString(UserPreferences.KEY_SIGN_STATUS + "_day", "2000-01-01").commit()
        login("demo", "demo123")
        val vm = viewModel()
        waitFor { vm.flowDisplayInfo.value.totalFlow == "10.00 GB" }
        assertFalse(vm.isSignedIn.value)
        // Runs the sign-in job inside the view model's scope, with null as its second argument.
        vm.viewModelScope.launch { SignInJob(vm, null).invoke(this) }
        // Signing in raises the total from 10.00 GB to 11.00 GB and sets isSignedIn.
        waitFor { vm.isSignedIn.value && vm.flowDisplayInfo.value.totalFlow == "11.00 GB" }
    }

    @Test
    fun networkChangeReloadsServerList() {
        login("demo", "demo123")
        val vm = viewModel()
        waitFor { vm.serverNodes.value.size == 3 }
        // Clearing the list shows that the refill below comes from a reload.
        vm._serverNodes.value = emptyList()
        val callbacks = shadowOf(app.getSystemService(ConnectivityManager::class.java)).networkCallbacks
        // Every registered network callback receives onAvailable with a shadow network of id 7, as
        // on a real network change.
        callbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(7)) }
        waitFor { vm.serverNodes.value.size == 3 }
    }
}
