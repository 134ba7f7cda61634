package com.lorrolia.app.ui.main

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import app.network.ApiRepository
import app.share.WindowInsetsListener
import app.storage.UserPreferences
import app.ui.handlers.LoadingDialog
import app.ui.main.DrawerMenuClickListener
import app.ui.main.HiltActivityBase
import app.ui.main.MainMoreClickListener
import app.ui.main.NodeModeSwitchCoroutine
import app.ui.main.TopInsetListener
import app.ui.main.UpdateNodeModeLabelCoroutine
import com.lorrolia.app.ui.auth.LoginActivity
import com.lorrolia.app.util.LocaleHelper
import dagger.hilt.android.AndroidEntryPoint
import databinding.ActivityMainBinding
import gov.ofzow.ffslxc.R
import javax.inject.Inject
import kotlinx.coroutines.launch
import storage.AuthStorage
import wrappers.DispatchingListener

/** The main screen: the home page, a top bar with the node mode, and the drawer with the account and menus. */
@AndroidEntryPoint
class MainActivity : HiltActivityBase() {
    @Inject lateinit var userPreferences: UserPreferences
    @Inject lateinit var apiRepository: ApiRepository

    lateinit var binding: ActivityMainBinding
    val viewModel: MainViewModel by viewModels()

    /** Whether the drawer's "more" menu is expanded (MainMoreClickListener toggles it). */
    @JvmField var isResumed = false
    /** Set once the apk notice dialog has been shown. */
    var apkNoticeShown = false
    /** Progress dialog of a running auto login. */
    var authDialog: Dialog? = null

    /** Storage permission below Android 11: granted goes on to auto login, refused to the login screen. */
    val storagePermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) autoLogin() else LoginActivity.start(this)
    }
    /** Return from the all-files-access settings (Android 11+). */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), DispatchingListener(0, this))

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleHelper.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val b = binding
        b.topBar.setOnApplyWindowInsetsListener(TopInsetListener())
        b.container.setOnApplyWindowInsetsListener(WindowInsetsListener(1))
        // -1 lies outside the 0 to 7 used by the drawer rows below.
        b.btnMenu.setOnClickListener(DrawerMenuClickListener(this, -1))
        // The index given to DrawerMenuClickListener is the row's place in this list, so
        // reordering rows changes their actions.
        listOf(b.navRecharge, b.navOrders, b.navRedeem, b.navInvite, b.navService, b.navSettings, b.navShare, b.navNotice)
            .forEachIndexed { i, row -> row.setOnClickListener(DrawerMenuClickListener(this, i)) }
        // As with the drawer rows, each index is the row's place in this list.
        listOf(b.moreHelp, b.moreFeedback, b.moreLogin, b.morePrivacy, b.moreTerms, b.moreUpdate, b.moreToggle, b.moreAbout)
            .forEachIndexed { i, row -> row.setOnClickListener(MainMoreClickListener(this, i)) }
        // Each tap starts its own coroutine in the activity's lifecycle scope.
        b.nodeModeSwitch.setOnClickListener { lifecycleScope.launch { NodeModeSwitchCoroutine(this@MainActivity).invoke() } }
        lifecycleScope.launch { UpdateNodeModeLabelCoroutine(this@MainActivity).invoke() }
        lifecycleScope.launch { ObserveStateCoroutine(this@MainActivity).run() }
    }

    /** Back in front, e.g. after a login: reloads the user info and flow as the auto login does. */
    override fun onRestart() {
        super.onRestart()
        // onRestart runs only on the way back from stopped, never on first creation.
        viewModel.loadUserInfo()
        viewModel.refreshFlow()
    }

    /** Closes the drawer and runs [action] once it is closed, or at once when it is not open. */
    fun closeDrawerThen(action: () -> Unit) {
        val drawer = binding.drawerLayout
        // A drawer partly open or still sliding counts as visible, so the action waits for it to
        // close.
        if (!drawer.isDrawerVisible(GravityCompat.START)) return action()
        // The listener is registered before closeDrawer, so the close event cannot be missed.
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerClosed(drawerView: View) {
                // Removed first so it runs once; left in place it would rerun the action on every
                // later close.
                drawer.removeDrawerListener(this)
                action()
            }
        })
        drawer.closeDrawer(GravityCompat.START)
    }

    /** Hosts the home page in the container, once; the getApp flag adds no page (the home page is the only one). */
    fun showHomePage(getApp: Boolean) {
        // Added only when the container is empty, so a recreated activity keeps its restored
        // fragment instead of stacking a second one.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            supportFragmentManager.beginTransaction().replace(R.id.container, AcceleratorFragment()).commit()
        }
    }

    /** Logs in with the saved credentials (ObserveStateCoroutine handles the result); without them opens login. */
    fun autoLogin() {
        // Missing storage or keys read as empty strings, and either empty value opens the login
        // screen.
        val username = AuthStorage.mmkv?.decodeString("auth_username").orEmpty()
        val password = AuthStorage.mmkv?.decodeString("auth_password").orEmpty()
        if (username.isEmpty() || password.isEmpty()) return LoginActivity.start(this)
        // The dialog is shown before the request starts, so it covers the whole login.
        authDialog = LoadingDialog(this).apply {
            binding.message.setText(R.string.auto_login_progress)
            show()
        }
        viewModel.autoLogin(username, password)
    }
}
