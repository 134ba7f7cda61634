/*
 * Exercises LoginActivity against a local ApiServer that starts before each test. Its URL is
 * written to api_domains before the activity is built. Tests type into the bound fields, click,
 * and then poll with waitFor for toasts, finishing or stored credentials. mainScreenNames creates
 * MainActivity and sends it to the background before logging in. It then brings that screen back
 * and requires it to show the new account name, so a login must reach a main screen that already
 * exists.
 */
package com.lorrolia.app.ui.auth

import android.os.Looper
import android.view.View
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import apiserver.ApiServer
import com.lorrolia.app.ui.invite.ShareCodeActivity
import com.lorrolia.app.ui.main.MainActivity
import gov.ofzow.ffslxc.R
import gov.ofzow.ffslxc.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import storage.AuthStorage
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * These are the preferences where the test writes api_domains and reads sp_token.
     */
    private val sp = app.getSharedPreferences("ant_vpn_sp", 0)
    private lateinit var server: ApiServer
    private lateinit var activity: LoginActivity

    @Before
    fun start() {
        server = ApiServer(app).start()
        sp.edit().putString("api_domains", server.url()).commit()
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
    }

    @After
    fun stop() = server.stop()

    /**
     * Fills both fields and clicks login; validation and the request both start from that click.
     */
    private fun login(username: String, password: String) = activity.binding.run {
        etUsername.setText(username)
        etPassword.setText(password)
        btnLogin.performClick()
    }

    /** Runs [login] over the main screen, which then comes back to the front and names the account. */
    private fun mainScreenNames(name: String, login: () -> Unit) {
        // The main screen is created and then paused and stopped before the login runs.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop()
        login()
        waitFor { activity.isFinishing }
        // restart, start and resume bring the same instance back to the front. The name arrives
        // asynchronously, hence waitFor.
        val b = main.restart().start().resume().get().binding
        waitFor { b.usernameView.text.toString() == name }
        // The expiry line must show the exact text expected for an account without VIP.
        assertEquals("未开通 VIP", b.expireView.text.toString())
    }

    @Test
    fun passwordLoginKeepsTokenAndSavesCredentials() {
        mainScreenNames("demo") { login("demo", "demo123") }
        assertNotNull(sp.getString("sp_token", null))
        // A password login also stores the username and password in AuthStorage.
        assertEquals("demo", AuthStorage.mmkv?.decodeString("auth_username"))
        assertEquals("demo123", AuthStorage.mmkv?.decodeString("auth_password"))
        // After the login, the share screen must show the account's share code DEMO01 inside its
        // hint string.
        val share = Robolectric.buildActivity(ShareCodeActivity::class.java).setup().get().binding
        waitFor { share.qrCodeImage.drawable != null }
        assertEquals(app.getString(R.string.v2_share_hint_4, "DEMO01"), share.hintText.text.toString())
    }

    @Test
    fun emptyFieldsToast() {
        login("", "x")
        // Each empty field gets its own toast, and the activity stays open.
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast())
        login("demo", "")
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsServerMessage() {
        login("demo", "wrong")
        waitFor { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        // After a refused login the button is enabled again and no username is stored.
        assertTrue(activity.binding.btnLogin.isEnabled)
        assertFalse(activity.isFinishing)
        assertEquals(null, AuthStorage.mmkv?.decodeString("auth_username"))
    }

    @Test
    fun codeLoginWithCountdown() = activity.binding.run {
        // Switching to code mode shows the code row, hides the password row and relabels the
        // switch.
        tvSwitchMode.performClick()
        assertEquals(View.VISIBLE, llVerifyCode.visibility)
        assertEquals(View.GONE, llPassword.visibility)
        assertEquals("使用密码登录/注册>", tvSwitchMode.text.toString())

        btnGetCode.performClick()
        // Without a phone number the click only toasts.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        etUsername.setText("13912345678")
        btnGetCode.performClick()
        // The button is disabled as soon as it is clicked, before the server replies.
        assertFalse(btnGetCode.isEnabled)
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // Ten seconds of main-looper time leave 49 or 50 seconds on the label, so the match
        // tolerates one tick of difference in when counting began.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertTrue(btnGetCode.text.matches(Regex("重新发送 (49|50)秒")))
        // A further 51 seconds, 61 in all, passes the end of the countdown and restores the
        // enabled button and its original label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51))
        assertTrue(btnGetCode.isEnabled)
        assertEquals("获取验证码", btnGetCode.text.toString())

        // server.smsCode returns the code the server issued for "86" and this number.
        etVerifyCode.setText(server.smsCode("86", "13912345678"))
        // A code login names the account by the masked phone number.
        mainScreenNames("139****5678") { btnLogin.performClick() }
        assertNotNull(sp.getString("sp_token", null))
    }

    @Test
    fun keyboardInsetPadsTheScreen() {
        val ime = WindowInsetsCompat.Type.ime()
        // A bottom IME inset of 800 pixels, marked visible, must become the root view's bottom
        // padding.
        val insets = WindowInsetsCompat.Builder().setInsets(ime, Insets.of(0, 0, 0, 800)).setVisible(ime, true).build()
        ViewCompat.dispatchApplyWindowInsets(activity.binding.root, insets)
        assertEquals(800, activity.binding.root.paddingBottom)
    }

    @Test
    fun wrongCodeIsRefused() = activity.binding.run {
        tvSwitchMode.performClick()
        etUsername.setText("13800000000")
        btnGetCode.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码已发送" }
        // Any code other than the issued one is refused with a toast, and the activity stays open.
        etVerifyCode.setText("000000")
        btnLogin.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        assertFalse(activity.isFinishing)
        // Switching back restores the password row.
        tvSwitchMode.performClick()
        assertEquals(View.VISIBLE, llPassword.visibility)
        assertEquals(View.GONE, llVerifyCode.visibility)
    }
}
