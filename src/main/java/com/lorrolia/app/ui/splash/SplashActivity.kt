/*
 * Shows a splash screen that starts SplashViewModel.loadSplashState and collects its state to
 * decide what comes next. A Ready state opens either WelcomeGuideActivity or MainActivity and
 * finishes the splash. A Failed state changes which views are visible. If the launcher icon is
 * tapped while the app's task already exists, the splash finishes at once instead of adding a
 * second copy.
 */
package com.lorrolia.app.ui.splash

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.ui.handlers.ActionClickListener
import base.BaseActivity
import com.lorrolia.app.ui.main.MainActivity
import com.lorrolia.app.util.LocaleHelper
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivitySplashBinding
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SplashActivity : BaseActivity() {

    lateinit var binding: ActivitySplashBinding
    val viewModel: SplashViewModel by viewModels()

    /**
     * Wrapping the context before the superclass sees it means every resource this activity loads
     * goes through the context LocaleHelper returns.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            LocaleHelper.wrap(newBase)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This check runs before any layout or coroutine is set up, so a duplicate launch does no
        // work and cannot navigate.
        if (
            !isTaskRoot &&
            intent.action == android.content.Intent.ACTION_MAIN &&
            intent.hasCategory(android.content.Intent.CATEGORY_LAUNCHER)
        ) {
            finish()
            return
        }

        // The content draws behind the system bars. With a zero (transparent) status bar colour
        // and light-appearance turned off, the status bar icons are drawn light over the splash.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        window.statusBarColor = 0

        WindowInsetsControllerCompat(
            window,
            window.decorView
        ).isAppearanceLightStatusBars = false

        binding = ActivitySplashBinding.inflate(
            layoutInflater
        )

        setContentView(binding.root)

        binding.tvVersion.text = "v2.8.0"

        binding.btnRetry.setOnClickListener {
            retryInitialization()
        }

        // Collection runs in the activity's lifecycle scope, so it stops when the activity is
        // destroyed.
        lifecycleScope.launch {
            observeAppState()
        }

        val model = viewModel
        // Loading runs in the view model's scope, so it survives activity recreation, and a new
        // collector picks up the current state.
        model.viewModelScope.launch {
            model.loadSplashState()
        }
    }

    /** Success opens the main screen (the guide on the first start); failure shows the retry button. */
    private suspend fun observeAppState() {
        viewModel.state.collect { state ->
            when (state) {
                is SplashViewModel.SplashState.Ready -> {
                    val next = if (state.firstStart) WelcomeGuideActivity::class.java else MainActivity::class.java
                    startActivity(Intent(this, next))
                    finish()
                }
                is SplashViewModel.SplashState.Failed -> {
                    binding.content.visibility = View.GONE
                    binding.loading.visibility = View.VISIBLE
                }
                // While the state is Loading, the screen stays as it is until the state changes.
                SplashViewModel.SplashState.Loading -> Unit
            }
        }
    }

    /**
     * The retry button's click is handed to an ActionClickListener built with 9 and this activity.
     */
    private fun retryInitialization() {
        ActionClickListener(9, this).onClick(binding.btnRetry)
    }
}
