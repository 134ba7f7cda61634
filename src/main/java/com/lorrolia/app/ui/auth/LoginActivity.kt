/*
 * Runs a login screen that switches between an account/password mode and a phone/SMS-code mode,
 * and takes its title and button text from the "type" extra. Clicks check the input and call
 * LoginViewModel. Results come back through five flows collected in lifecycleScope, which show
 * toasts, toggle the button and finish the screen on success. Code login takes two steps: getToken
 * sends the code, and then the token collector calls login with the country code, phone and type.
 * The SMS button disables itself and runs a 60-second CountDownTimer, which onDestroy cancels.
 */
package com.lorrolia.app.ui.auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import base.BaseActivity
import com.lorrolia.app.util.LocaleHelper
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityLoginBinding
import gov.ofzow.ffslxc.R
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import wrappers.DispatchingListener

/**
 * Login screen with two modes: account + password, or phone + verification code.
 */
@AndroidEntryPoint
class LoginActivity : BaseActivity() {

    /**
     * Supplied by the viewModels() delegate, so the same instance survives configuration changes
     * while this activity is alive.
     */
    val viewModel: LoginViewModel by viewModels()

    /**
     * Set in onCreate before any listener or collector uses it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLoginBinding

    /**
     * Read from the "type" extra. The values 3, 10 and 11 get their own labels, and any other
     * value gets the change labels. It is also passed on to RegisterActivity and to login.
     */
    var loginType = 10
    // true = password login (default), false = verification-code login.
    var isPasswordLogin = true
    /**
     * Used only by the token collector's login call; the code request passes its own country
     * value.
     */
    val countryCode = "+86"

    /**
     * Kept so that a new countdown or onDestroy can cancel the running one; null until the first
     * code request.
     */
    var countDownTimer: CountDownTimer? = null

    /**
     * A true isPasswordLogin shows the password layout.
     */
    fun updateLoginModeViews() {
        // Both branches set all five views, so the result never depends on the previous mode.
        if (isPasswordLogin) {
            // Password login (default) — account + password, no country code
            binding.llPassword.visibility = View.VISIBLE
            binding.llVerifyCode.visibility = View.GONE
            binding.tvCountry.visibility = View.GONE
            binding.llHints.visibility = View.VISIBLE
            binding.tvSwitchMode.visibility = View.VISIBLE
            binding.tvSwitchMode.text = "使用验证码登录/注册>"
        } else {
            // 验证码登录 — country + phone + send-code
            binding.llPassword.visibility = View.GONE
            binding.llVerifyCode.visibility = View.VISIBLE
            binding.tvCountry.visibility = View.VISIBLE
            binding.llHints.visibility = View.GONE
            binding.tvSwitchMode.visibility = View.VISIBLE
            binding.tvSwitchMode.text = "使用密码登录/注册>"
        }
    }

    /**
     * Wraps the base context through LocaleHelper before the activity uses it, so later resource
     * lookups such as the getString labels go through the wrapped context.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Draw edge-to-edge behind a transparent status bar.
        window.statusBarColor = Color.TRANSPARENT
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Use light status-bar icons against the dark/transparent header.
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Falls back to 10 when the extra is absent; LoginLauncher.start always passes 10.
        loginType = intent.getIntExtra("type", 10)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // Set title based on login type
        when (loginType) {
            // The button labels here must match the loading collector's mapping, which restores
            // the button text after each load. For example, type 11 shows up_level_title as the
            // title but act_exchange_acc_sure on the button.
            3 -> {
                binding.tvTitle.text = getString(R.string.exchange_phone)
                binding.btnLogin.text = getString(R.string.exchange_phone)
            }
            10 -> {
                binding.tvTitle.text = getString(R.string.login_title)
                binding.btnLogin.text = getString(R.string.login_title)
            }
            11 -> {
                binding.tvTitle.text = getString(R.string.up_level_title)
                binding.btnLogin.text = getString(R.string.act_exchange_acc_sure)
            }
            else -> {
                binding.tvTitle.text = getString(R.string.change_title)
                binding.btnLogin.text = getString(R.string.change_btn)
            }
        }

        // Applies the default password layout before any click can toggle it.
        updateLoginModeViews()

        // Main login button
        binding.btnLogin.setOnClickListener {
            // The device UUID is read on every click and sent with either login path.
            val uuid = DeviceUtils.getUUID(this)
            if (isPasswordLogin) {
                // Null text and text of only whitespace both become empty, so the checks below
                // catch blank fields.
                val username = binding.etUsername.text?.toString()?.trim() ?: ""
                val password = binding.etPassword.text?.toString()?.trim() ?: ""
                if (username.isEmpty()) {
                    ToastUtils.toast(getString(R.string.toast_enter_username))
                    return@setOnClickListener
                }
                if (password.isEmpty()) {
                    ToastUtils.toast(getString(R.string.toast_enter_password))
                    return@setOnClickListener
                }
                viewModel.loginWithPassword(username, password, uuid)
            } else {
                val verifyCode = binding.etVerifyCode.text?.toString()?.trim() ?: ""
                if (verifyCode.isEmpty()) {
                    ToastUtils.toast(getString(R.string.toast_enter_verify_code))
                    return@setOnClickListener
                }
                // The server checks the code. Login continues in the token collector once a token
                // arrives.
                viewModel.getToken(uuid, verifyCode)
            }
        }

        // Register button opens the registration page
        binding.btnRegister.setOnClickListener {
            val intent = Intent(this, RegisterActivity::class.java)
            // Passes the same type on, so registration runs in the same mode.
            intent.putExtra("type", loginType)
            startActivity(intent)
        }

        // Request an SMS verification code
        binding.btnGetCode.setOnClickListener {
            // The phone number is read from the same etUsername field that holds the account name
            // in password mode.
            val phone = binding.etUsername.text?.toString()?.trim() ?: ""
            if (phone.isEmpty()) {
                ToastUtils.toast(getString(R.string.toast_enter_phone))
                return@setOnClickListener
            }
            // The button stays disabled until the countdown's onFinish, so repeated taps cannot
            // send a second request. The timer's first tick replaces the sending text.
            binding.btnGetCode.isEnabled = false
            binding.btnGetCode.text = getString(R.string.toast_sending_code)
            startCountdown()
            viewModel.getPhoneCode("86", phone)
        }

        // Toggle between password and verification-code login.
        binding.tvSwitchMode.setOnClickListener {
            isPasswordLogin = !isPasswordLogin
            updateLoginModeViews()
        }

        // Shift content up when keyboard opens so inputs stay visible
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { v, windowInsets ->
            val imeVisible = windowInsets.isVisible(WindowInsetsCompat.Type.ime())
            val imeHeight = windowInsets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            v.setPadding(0, 0, 0, if (imeVisible) imeHeight else 0)
            windowInsets
        }
        // The shared listener replaces the lambda: it also clears the navigation bar and keeps the focused field in view.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, DispatchingListener(0, this))

        // Mark only the focused input as selected.
        val onFocus = View.OnFocusChangeListener { _, _ ->
            binding.etUsername.isSelected = binding.etUsername.hasFocus()
            binding.etPassword.isSelected = binding.etPassword.hasFocus()
            binding.etVerifyCode.isSelected = binding.etVerifyCode.hasFocus()
        }
        binding.etUsername.onFocusChangeListener = onFocus
        binding.etPassword.onFocusChangeListener = onFocus
        binding.etVerifyCode.onFocusChangeListener = onFocus

        // Collect ViewModel state using lifecycleScope
        lifecycleScope.launch {
            // Each flow gets its own child coroutine, because collectLatest suspends and would
            // block any collection placed after it.
            launch {
                viewModel.loginSuccess.collectLatest { success ->
                    if (success) finish()
                }
            }
            launch {
                viewModel.loading.collectLatest { loading ->
                    binding.btnLogin.isEnabled = !loading
                    // While loading, the button is disabled and shows the ellipsis text.
                    // Afterwards it goes back to the label that loginType selects.
                    binding.btnLogin.text = if (loading) getString(R.string.toast_loading_ellipsis)
                        else when (loginType) {
                            3 -> getString(R.string.exchange_phone)
                            10 -> getString(R.string.login_title)
                            11 -> getString(R.string.act_exchange_acc_sure)
                            else -> getString(R.string.change_btn)
                        }
                }
            }
            launch {
                // Each non-null message is shown as a toast and then cleared through the view
                // model; null values do nothing.
                viewModel.error.collectLatest { msg ->
                    msg?.let { ToastUtils.toast(it); viewModel.clearError() }
                }
            }
            launch {
                viewModel.toastMessage.collectLatest { msg ->
                    msg?.let { ToastUtils.toast(it); viewModel.clearToastMessage() }
                }
            }
            launch {
                viewModel.token.collectLatest { token ->
                    if (token != null) {
                        // Cleared before login is called, so this collector acts once for each
                        // token it receives.
                        viewModel.clearToken()
                        val phone = binding.etUsername.text?.toString()?.trim() ?: ""
                        // The phone number is read again from etUsername at this point, so edits
                        // made after the code was requested change which number logs in.
                        viewModel.login(countryCode, phone, token, loginType)
                    }
                }
            }
        }
    }

    /**
     * Starts the 60-second countdown on the SMS code button.
     */
    private fun startCountdown() {
        // Cancels any earlier timer so that two countdowns never write to the button at the same
        // time.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(60_000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division rounds the remaining time down; for example, 59,500 ms left
                // shows 59.
                val secs = (millisUntilFinished / 1000).toInt()
                binding.btnGetCode.text = "${getString(R.string.toast_resend_code)} ${secs}秒"
            }
            override fun onFinish() {
                // Enables the button again after the click handler disabled it, and restores its
                // idle label.
                binding.btnGetCode.isEnabled = true
                binding.btnGetCode.text = getString(R.string.toast_get_verify)
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so that onTick and onFinish no longer touch the binding after the
        // activity is destroyed.
        countDownTimer?.cancel()
    }

    /**
     * Named companion that lets a caller with only an Activity open this screen; it always uses
     * the normal login type 10.
     */
    companion object LoginLauncher {
        fun start(activity: Activity) {
            val intent = Intent(activity, LoginActivity::class.java)
            intent.putExtra("type", 10)
            activity.startActivity(intent)
        }
    }
}
