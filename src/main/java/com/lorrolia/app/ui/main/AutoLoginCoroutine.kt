package com.lorrolia.app.ui.main

import com.lorrolia.app.data.model.CommonDataResult
import kotlin.coroutines.cancellation.CancellationException
import logging.AppLog

/**
 * 对应 MainViewModel.autoLogin() 中启动的协程：
 * 用保存的用户名和密码登录，并通过 screenState 通知结果。
 */
class AutoLoginCoroutine(
    private val viewModel: MainViewModel,
    private val username: String,
    private val password: String,
) {

    suspend fun run() {
        // LoggingIn is set first, so the end state always differs from the start and collectors see
        // LoggedIn or LoginFailed as a new value.
        viewModel._uiState.value = MainViewModel.UiState.LoggingIn
        try {
            val netResult = viewModel.apiRepository.login(username, password, type = "login")
            // A failed request or missing body is treated as rejected credentials: LoginFailed makes the
            // activity clear the saved login.
            if (!netResult.success || netResult.data == null) {
                // 登录失败，通知 MainActivity 清除凭据并跳转登录页
                viewModel._uiState.value = MainViewModel.UiState.LoginFailed
                return
            }

            // If the body cannot be parsed, the result is also LoginFailed.
            val commonResult = viewModel.apiRepository.parseJson(
                CommonDataResult::class.java, netResult.data
            ) ?: run {
                viewModel._uiState.value = MainViewModel.UiState.LoginFailed
                return
            }

            val data = commonResult.data
            if (data != null && data.code == 1) {
                // An empty token counts as no token, so the stored token is kept as it is.
                val token: String? = data.successToken?.takeIf { it.isNotEmpty() }
                if (token != null) {
                    viewModel.apiRepository.saveToken(token)
                }
                viewModel.loadUserInfo()
                viewModel.refreshFlow()
                // LoggedIn is set last, after the user info and flows have been refreshed, which is
                // what tells the activity the login succeeded.
                viewModel._uiState.value = MainViewModel.UiState.LoggedIn
            } else {
                // 凭据无效（如密码错误），通知 MainActivity 清除凭据并跳转登录页
                viewModel._uiState.value = MainViewModel.UiState.LoginFailed
            }
        } catch (e: Exception) {
            // A cancelled login ends as cancelled; any other exception, network or parsing, ends in
            // LoginFailed too, so a transient error also clears the saved credentials.
            if (e is CancellationException) throw e
            AppLog.error(e, "Auto login failed")
            viewModel._uiState.value = MainViewModel.UiState.LoginFailed
        }
    }
}
