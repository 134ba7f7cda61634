/*
 * Opens the login screen for MainActivity whenever it is invoked.
 */
package com.lorrolia.app.ui.main

import com.lorrolia.app.ui.auth.LoginActivity

/**
 * 自动登录失败后打开登录页的回调。
 */
class OpenLoginAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        LoginActivity.start(activity)
    }
}
