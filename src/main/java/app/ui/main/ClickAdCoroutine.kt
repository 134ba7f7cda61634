/*
 * Sends an ad's id and type to the repository's ads log when invoked. Any exception is logged and
 * swallowed, so the caller never sees the failure.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainViewModel
import logging.AppLog

class ClickAdCoroutine(
    private val model: MainViewModel,
    private val adId: String,
    private val adType: String,
) {

    suspend operator fun invoke() {
        try {
            model.apiRepository.sendAdsLog(adId, adType)
        } catch (exception: Exception) {
            AppLog.error(exception, "Click ad report failed")
        }
    }
}
