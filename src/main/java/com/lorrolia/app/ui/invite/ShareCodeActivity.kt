/*
 * Shows the invite-code screen: it lays the page out edge-to-edge, lets the user copy the current
 * share code, save a QR code and open the invite records list. All behaviour is wired in onCreate,
 * and a user-info load is started at its end. The copy button reads the shareCode field, so that
 * field must hold the code before copying does anything.
 */
package com.lorrolia.app.ui.invite

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.lorrolia.app.databinding.ActivityShareCodeBinding
import dagger.hilt.android.AndroidEntryPoint
import gov.ofzow.ffslxc.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import share.BaseActivity
import app.share.UserInfoLoader
import app.share.SaveQrCodeClickListener
import app.storage.UserPreferences
import com.lorrolia.app.util.LocaleHelper
import viewmodel.InviteViewModel

@AndroidEntryPoint
class ShareCodeActivity : BaseActivity() {

    @Inject
    lateinit var viewModel: InviteViewModel

    @Inject
    lateinit var userPreferences: UserPreferences

    lateinit var binding: ActivityShareCodeBinding
    /**
     * An empty value means there is no code yet, and copying is skipped.
     */
    var shareCode: String = ""

    override fun attachBaseContext(newBase: Context) {
        // The context is wrapped here because attachBaseContext runs before onCreate, so every
        // resource the activity loads comes from the wrapped context.
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Draw edge-to-edge behind a transparent status bar with light icons
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // A color of 0 is fully transparent in ARGB.
        window.statusBarColor = 0
        WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = false
        super.onCreate(savedInstanceState)

        binding = ActivityShareCodeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }
        // The decor no longer fits system windows, so the toolbar is pushed down by the status-bar
        // height. Returning insets passes them on unconsumed.
        binding.toolbarContainer.setOnApplyWindowInsetsListener { v, insets ->
            v.updatePadding(top = insets.systemWindowInsetTop)
            insets
        }

        binding.btnCopy.setOnClickListener { v ->
            if (shareCode.isNotEmpty()) {
                val clipboard = v.context.getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("Invite Code", shareCode)
                clipboard.setPrimaryClip(clip)
                showToast(R.string.invite_code_copied)
            }
        }

        binding.btnSave.setOnClickListener {
            showToast(R.string.qr_code_save)
        }
        // The shared listener replaces the toast-only lambda: it really saves the QR code.
        binding.btnSave.setOnClickListener(SaveQrCodeClickListener(this, 0))

        binding.tvInviteRecord.setOnClickListener { v ->
            startActivity(Intent(v.context, InviteRecordActivity::class.java))
        }

        // lifecycleScope cancels this load if the activity is destroyed first.
        lifecycleScope.launch {
            UserInfoLoader(this@ShareCodeActivity).load(forceRefresh = false)
        }
    }
}
