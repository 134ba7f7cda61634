package app.ui.main

import com.lorrolia.app.ui.main.MainViewModel
import com.lorrolia.app.data.model.HomePageData
import logging.AppLog

class LoadServerListCoroutine(private val model: MainViewModel) {

    suspend operator fun invoke() {
        try {
            model.setLoading(true)
            val repo = model.apiRepository
            val response = repo.request(repo.apiRequest.buildRequest(repo.apiRequest.baseParams()))
            if (response.success) {
                val raw = response.data
                if (!raw.isNullOrEmpty()) {
                    val homePage = model.apiRepository.parse(HomePageData::class.java, raw)
                    // An empty or unparsable response leaves the current server list unchanged.
                    homePage?.data?.servers?.let { model.serverNodesState.value = it }
                }
            }
        } catch (exception: Exception) {
            AppLog.error(exception, "Failed to load server list")
        } finally {
            // Loading is cleared on success, on failure and on an empty response alike.
            model.setLoading(false)
        }
    }
}
