package app.ui.main

import com.lorrolia.app.ui.main.MainViewModel
import com.lorrolia.app.data.model.RecommendData
import com.lorrolia.app.data.model.RecommendResponse
import logging.AppLog
import org.json.JSONObject

class LoadRecommendAppsCoroutine(private val model: MainViewModel, private val callback: (RecommendData?) -> Unit) {

    suspend operator fun invoke() {
        try {
            val repo = model.apiRepository
            val body: JSONObject = repo.apiRequest.baseParams().apply {
                // These two keys are added to the base parameters to select the recommend-apps
                // call.
                put("mod", "index")
                put("code", "getAdApp")
            }
            val result = repo.request(repo.apiRequest.buildRequest(body))
            if (result.success && !result.data.isNullOrEmpty()) {
                val response = repo.parse(RecommendResponse::class.java, result.data)
                // A parse result of null still overwrites any previously cached data.
                model.recommendData = response?.data
                // The callback runs exactly once per call and receives null on failure.
                callback(response?.data)
            } else {
                AppLog.warn("getRecommendApp failed: ${result.errorMsg}")
                callback(null)
            }
        } catch (exception: Exception) {
            AppLog.error(exception, "Failed to load recommend apps")
            callback(null)
        }
    }
}
