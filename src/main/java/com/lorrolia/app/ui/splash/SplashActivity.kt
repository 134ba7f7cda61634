package com.lorrolia.app.ui.splash

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.datastore.preferences.protobuf.l1_2
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivitySplashBinding
import kotlinx.coroutines.launch

@AndroidEntryPoint
class SplashActivity : BaseActivity() {

    private lateinit var binding: ActivitySplashBinding
    private val viewModel: SplashViewModel by viewModels()

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(
            l1_2.e(newBase)
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A launcher tap that reaches an existing task creates a second splash on top; finishing
        // it returns to that task instead of restarting startup.
        if (
            !isTaskRoot &&
            intent.action == android.content.Intent.ACTION_MAIN &&
            intent.hasCategory(android.content.Intent.CATEGORY_LAUNCHER)
        ) {
            finish()
            // Returning here skips window setup, content inflation and state loading for the
            // duplicate instance.
            return
        }

        // Drawing edge to edge behind a transparent status bar with light icons, since light
        // status-bar appearance is false.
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

        // State is observed in the activity's lifecycle scope while loading runs in the view
        // model's scope, so the load is not cancelled by activity recreation.
        lifecycleScope.launch {
            observeAppState()
        }

        val model = viewModel
        model.viewModelScope.launch {
            model.loadSplashState()
        }
    }
}
