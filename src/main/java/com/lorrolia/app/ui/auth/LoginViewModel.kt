package com.lorrolia.app.ui.auth

import android.os.Build
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.network.ApiRepository
import com.google.gson.Gson
import com.lorrolia.app.data.model.CommonDataResult
import com.lorrolia.app.network.model.ApiResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import storage.AuthStorage

@HiltViewModel
class LoginViewModel @Inject constructor(
    val apiRepository: ApiRepository,
    val gson: Gson
) : ViewModel() {

    /**
     * UI state as flows. error, toastMessage and token each keep their last value until the
     * matching clear call.
     */
    val loginSuccess = MutableStateFlow(false)
    val loading = MutableStateFlow(false)
    val error = MutableStateFlow<String?>(null)
    val toastMessage = MutableStateFlow<String?>(null)
    val token = MutableStateFlow<String?>(null)

    // Where the last code was sent; the typed code is checked for that number.
    var codeCountry = "86"
    /**
     * Empty until getPhoneCode runs.
     */
    var codePhone = ""

    fun clearError() { error.value = null }
    fun clearToastMessage() { toastMessage.value = null }
    fun clearToken() { token.value = null }

    /** Account + password login; on success the token is kept and the credentials saved for auto login. */
    fun loginWithPassword(username: String, password: String, uuid: String) {
        apiRepository.saveUuid(uuid)
        viewModelScope.launch {
            val reply = call { apiRepository.login(username, password, "login") }?.data ?: return@launch
            // An empty or missing token is not saved, but the login still counts as done.
            reply.successToken?.takeIf { it.isNotEmpty() }?.let { apiRepository.saveToken(it) }
            // The credentials are saved even when no token came back.
            AuthStorage.save(username, password)
            loginSuccess.value = true
        }
    }

    fun getPhoneCode(countryCode: String = "86", phone: String) {
        codeCountry = countryCode
        codePhone = phone
        viewModelScope.launch {
            // 10: the code is for logging in.
            val reply = call { apiRepository.requestSmsCode(countryCode, phone, 10) }?.data ?: return@launch
            toastMessage.value = reply.msg
        }
    }

    /** Checks the typed code with the server; the one-time token it gives comes out through [token]. */
    fun getToken(uuid: String, verifyCode: String) {
        apiRepository.saveUuid(uuid)
        viewModelScope.launch {
            val system = "Android ${Build.VERSION.RELEASE}"
            // Checks against the number from the last getPhoneCode.
            val reply = call { apiRepository.validateSmsCode(codeCountry, codePhone, 10, verifyCode, system) }?.data ?: return@launch
            // Null when the server gave no token.
            token.value = reply.successToken
        }
    }

    /** Phone login with the token; the server knows phone accounts by the number alone, so countryCode is not sent. */
    fun login(countryCode: String = "+86", phone: String, token: String, loginType: Int) {
        viewModelScope.launch {
            // loginType goes as text in the third argument, where password login sends "login".
            val reply = call { apiRepository.login(phone, token, loginType.toString()) }?.data ?: return@launch
            reply.successToken?.takeIf { it.isNotEmpty() }?.let { apiRepository.saveToken(it) }
            loginSuccess.value = true
        }
    }

    // Runs the request with loading shown; returns the reply when its code is 1, else posts the error.
    private suspend fun call(request: suspend () -> ApiResult<String>): CommonDataResult? {
        loading.value = true
        val result = request()
        loading.value = false
        val reply = result.data?.let { apiRepository.parseJson(CommonDataResult::class.java, it) }
        if (reply?.data?.code == 1) return reply
        // The server's msg comes first, then the transport error, then the code. For example, a
        // reply with no body, no errorMsg and errcode 500 gives "请求失败 (500)".
        error.value = reply?.data?.msg ?: result.errorMsg ?: "请求失败 (${result.errcode})"
        return null
    }
}
