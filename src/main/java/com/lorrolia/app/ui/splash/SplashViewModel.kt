/*
 * Drives the splash screen through state: Loading while fetchHomePage runs, Failed with the
 * repository's message on error, or Ready once the home page has been handled. loadSplashState is
 * a suspend function run in the caller's coroutine and can be called again to retry, and each call
 * first resets to Loading. Ready.firstStart tells the screen whether to show the welcome guide.
 */
package com.lorrolia.app.ui.splash

import androidx.lifecycle.ViewModel
import app.network.ApiRepository
import app.network.DomainManager
import app.storage.UserPreferences
import com.google.gson.Gson
import com.lorrolia.app.data.model.HomePageData
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** Start-up state: the home page is loaded from the API before the main screen opens. */
class SplashViewModel(
    val apiRepository: ApiRepository,
    val domainManager: DomainManager,
    val userPreferences: UserPreferences,
    val gson: Gson
) : ViewModel() {

    sealed class SplashState {
        object Loading : SplashState()
        data class Ready(val firstStart: Boolean) : SplashState()
        data class Failed(val message: String?) : SplashState()
    }

    private val _state = MutableStateFlow<SplashState>(SplashState.Loading)
    val state: StateFlow<SplashState> = _state

    suspend fun loadSplashState() {
        _state.value = SplashState.Loading
        val result = apiRepository.fetchHomePage()
        // On failure nothing is saved and the guide flag is untouched, so a later retry that
        // succeeds still reports a first start.
        if (!result.success) {
            _state.value = SplashState.Failed(result.errorMsg)
            return
        }
        // Null data or a null parse result skips saving, yet the load still goes on to Ready.
        result.data?.let { apiRepository.parseJson(HomePageData::class.java, it) }?.let { userPreferences.saveHomePage(it) }
        // The welcome guide shows once, on the first start.
        val firstStart = !userPreferences.get(GUIDE_SHOWN, false)
        // The flag is written before Ready is published, so any later load, even in the same run,
        // reports firstStart false.
        if (firstStart) userPreferences.put(GUIDE_SHOWN, true)
        _state.value = SplashState.Ready(firstStart)
    }

    companion object {
        const val GUIDE_SHOWN = "guide_shown"
    }
}
