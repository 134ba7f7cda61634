/*
 * Performs the daily sign-in request for the main view model and wraps it as a suspend block that
 * can be launched in a coroutine scope. signIn adds the user mod and the up_sign code to the base
 * parameters. On success it stores the sign status and refreshes the flow.
 */
package app.ui.main

import com.lorrolia.app.ui.main.MainViewModel
import app.storage.UserPreferences
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import logging.AppLog

suspend fun MainViewModel.signIn() {
    try {
        val params = apiRepository.requestFactory.baseParams()
        params.put("mod", "user")
        params.put("code", "up_sign")
        val result = apiRepository.execute(apiRepository.requestFactory.sign(params))
        if (result.success) {
            userPreferences.setValue(UserPreferences.KEY_SIGN_STATUS, 1)
            AppLog.logger.info("Sign-in successful")
            refreshFlow()
        } else {
            AppLog.logger.warn("Sign-in failed: ${result.errorMsg}")
        }
    } catch (e: Exception) {
        AppLog.logger.error(e, "Sign-in error")
    }
}

/** The daily sign-in as the launch block HomeActionClickListener passes to the view model scope. */
class SignInJob(private val model: MainViewModel, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    /**
     * Ignores the scope and returns once signIn has finished.
     */
    override suspend fun invoke(scope: CoroutineScope) = model.signIn()
}
