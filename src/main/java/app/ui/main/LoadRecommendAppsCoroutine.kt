/*
 * Requests the recommended-app list with a signed body made of the base parameters plus mod=index
 * and code=getAdApp. It parses the reply into RecommendResponse, stores its data on the view model
 * and passes it to a callback. Failure paths log the problem and pass null instead.
 * LoadRecommendDataJob wraps this as a suspend block that uses ShowAppInfoDialog as the callback.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainViewModel
import com.lorrolia.app.data.model.RecommendData
import com.lorrolia.app.data.model.RecommendResponse
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import logging.AppLog
import org.json.JSONObject

class LoadRecommendAppsCoroutine(private val model: MainViewModel, private val callback: (RecommendData?) -> Unit) {

    suspend operator fun invoke() {
        try {
            val repo = model.apiRepository
            val body: JSONObject = repo.requestFactory.baseParams().apply {
                put("mod", "index")
                put("code", "getAdApp")
            }
            val result = repo.execute(repo.requestFactory.sign(body))
            // A successful result whose data is null or empty counts as a failure and takes the
            // warning branch.
            if (result.success && !result.data.isNullOrEmpty()) {
                val response = repo.parseJson(RecommendResponse::class.java, result.data)
                // If parsing yields null, recommendData is overwritten with null and the callback
                // also receives null.
                model.recommendData = response?.data
                callback(response?.data)
            } else {
                AppLog.warn("getRecommendApp failed: ${result.errorMsg}")
                callback(null)
            }
        } catch (exception: Exception) {
            // Exceptions from building, signing, executing or parsing all end here with a null
            // callback.
            AppLog.error(exception, "Failed to load recommend apps")
            callback(null)
        }
    }
}

/** Loads the recommended apps, then shows them in the dialog (MainFragmentClickListener's launch block). */
class LoadRecommendDataJob(
    private val model: MainViewModel,
    private val dialog: ShowAppInfoDialog,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The dialog itself is the callback, so the loaded data, or null, goes straight to
     * ShowAppInfoDialog.
     */
    override suspend fun invoke(scope: CoroutineScope) = LoadRecommendAppsCoroutine(model, dialog).invoke()
}
