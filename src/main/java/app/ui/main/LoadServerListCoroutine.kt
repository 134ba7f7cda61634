/*
 * Fetches the home page with a signed request (mod=user, code=home) and publishes its server list
 * to the view model's _serverNodes. The loading flag stays set while this runs.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainViewModel
import com.lorrolia.app.data.model.HomePageData
import logging.AppLog

class LoadServerListCoroutine(private val model: MainViewModel) {

    suspend operator fun invoke() {
        try {
            model.setLoading(true)
            val repo = model.apiRepository
            val response = repo.execute(repo.requestFactory.sign(repo.requestFactory.baseParams().put("mod", "user").put("code", "home")))
            if (response.success) {
                val raw = response.data
                if (!raw.isNullOrEmpty()) {
                    val homePage = model.apiRepository.parseJson(HomePageData::class.java, raw)
                    // Only a non-null servers list replaces the current value. A failed request,
                    // an empty body or a missing field keeps the previous nodes.
                    homePage?.data?.servers?.let { model._serverNodes.value = it }
                }
            }
        } catch (exception: Exception) {
            AppLog.error(exception, "Failed to load server list")
        } finally {
            // The finally block clears the loading flag even when the request throws or the
            // coroutine is cancelled.
            model.setLoading(false)
        }
    }
}
