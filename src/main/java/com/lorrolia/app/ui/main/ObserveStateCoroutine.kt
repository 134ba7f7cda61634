/*
 * Keeps MainActivity's screen in step with four flows of its view model: the side panel user text,
 * the home page switch, a one-time notice dialog and the result of automatic login. run enters
 * whenStarted, and launchAll starts one child coroutine per flow in that block's scope. Each child
 * collects through its own FlowCollector, which writes straight to the activity's views or fields.
 * Because the children run inside the whenStarted block, their work is held back while the
 * activity is below started. AuthEmitter writes Ready back to uiState after acting, so each login
 * result is handled once.
 */
package com.lorrolia.app.ui.main

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.whenStarted
import gov.ofzow.ffslxc.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import logging.AppLog
import storage.AuthStorage

/**
 * MainActivity 在 whenStarted 中运行的协程块，负责监听 ViewModel 的四个流。
 */
class ObserveStateCoroutine(private val activity: MainActivity) {

    /** 入口：在 whenStarted 中启动所有监听 */
    suspend fun run() {
        // whenStarted does not return until its block and the children launched in it have
        // finished, so run stays suspended for as long as the collectors keep collecting.
        activity.whenStarted {
            StateLaunchCoroutine(activity, this).launchAll()
        }
    }

    // ════════════════════════════════════════════════════════════════
    //  StateLaunchCoroutine：在 CoroutineScope 内启动四个子协程
    // ════════════════════════════════════════════════════════════════
    class StateLaunchCoroutine(
        private val activity: MainActivity,
        private val scope: CoroutineScope,
    ) {
        /**
         * The four launches do not wait for each other, so the order they are started in says
         * nothing about which flow emits first.
         */
        fun launchAll() {
            // ── 用户信息流 ─────────────────────────────────────────
            scope.launch { UserInfoCollector(activity).collect() }

            // ── 应用流 ─────────────────────────────────────────────
            scope.launch { HomePageCollector(activity).collect() }

            // ── 公告信息流 ─────────────────────────────────────────
            scope.launch { NoticeCollector(activity).collect() }

            // ── 认证状态 ───────────────────────────────────────────
            scope.launch { AuthCollector(activity).collect() }
        }
    }

    // ════════════════════════════════════════════════════════════════
    //  UserInfoCollector：监听 userDisplayInfo 并更新左侧面板文字
    // ════════════════════════════════════════════════════════════════
    class UserInfoCollector(private val activity: MainActivity) {
        suspend fun collect() {
            activity.viewModel.userDisplayInfo.collect(UserInfoEmitter(activity))
        }

        class UserInfoEmitter(private val activity: MainActivity) : FlowCollector<MainViewModel.UserDisplayInfo> {
            override suspend fun emit(info: MainViewModel.UserDisplayInfo) {
                // When both username and isMobile are non-empty, the shown name becomes the masked
                // mobile number and the username text itself is dropped; the username only decides
                // whether masking happens.
                var displayName = info.username
                val isMobile = info.isMobile
                // 手机号脱敏
                if (displayName.isNotEmpty() && isMobile.isNotEmpty()) {
                    // Numbers of 7 or more characters keep the first 3 and last 4, for example
                    // 13812345678 becomes 138****5678; shorter numbers such as 123456 are shown
                    // unmasked.
                    displayName = if (isMobile.length >= 7) {
                        "${isMobile.substring(0, 3)}****${isMobile.substring(isMobile.length - 4)}"
                    } else isMobile
                } else if (displayName.isEmpty()) {
                    displayName = ""
                }
                val b = activity.binding
                // An empty name means no user to show, so the login hint takes its place.
                if (displayName.isNotEmpty()) {
                    b.usernameView.text = displayName
                } else {
                    b.usernameView.text = activity.getString(R.string.left_login_hint)
                }
                b.expireView.text = info.expireDesc
                val invitedBy = info.invitedBy
                // Both an empty value and "0" count as having no inviter and show the fixed text;
                // any other value is put into the left_aff format string.
                if (invitedBy.isEmpty() || invitedBy == "0") {
                    b.affView.text = activity.getString(R.string.v2_left_acc_4)
                } else {
                    b.affView.text = activity.getString(R.string.left_aff, invitedBy)
                }
            }
        }
    }

    // ════════════════════════════════════════════════════════════════
    //  HomePageCollector：监听 getApp，交给 showHomePage 处理
    // ════════════════════════════════════════════════════════════════
    class HomePageCollector(private val activity: MainActivity) {
        suspend fun collect() {
            activity.viewModel.getApp.collect(HomePageEmitter(activity))
        }

        class HomePageEmitter(private val activity: MainActivity) : FlowCollector<Boolean> {
            override suspend fun emit(value: Boolean) {
                activity.showHomePage(value)
            }
        }
    }

    // ════════════════════════════════════════════════════════════════
    //  NoticeCollector：监听 apkMessage，有公告则弹对话框
    // ════════════════════════════════════════════════════════════════
    class NoticeCollector(private val activity: MainActivity) {
        suspend fun collect() {
            activity.viewModel.apkMessage.collect(NoticeEmitter(activity))
        }

        class NoticeEmitter(private val activity: MainActivity) : FlowCollector<String?> {
            override suspend fun emit(notice: String?) {
                if (notice != null && notice.isNotEmpty()) {
                    // The flag lives on the activity and is set before the dialog is built, so
                    // after the first notice every later one is ignored, even if its text differs.
                    if (!activity.apkNoticeShown) {
                        activity.apkNoticeShown = true
                        // The dialog cannot be cancelled by back or an outside tap; the button's
                        // null listener only closes it.
                        AlertDialog.Builder(activity)
                            .setTitle("公告")
                            .setMessage(notice)
                            .setPositiveButton("我知道了", null)
                            .setCancelable(false)
                            .show()
                    }
                }
            }
        }
    }

    // ════════════════════════════════════════════════════════════════
    //  AuthCollector：监听 uiState，处理 LoginFailed/LoggedIn 认证状态
    //
    //  LoginFailed → 自动登录失败
    //          清除凭据，关闭抽屉后跳登录页
    //  LoggedIn    → 自动登录成功
    //          关闭加载对话框并重置状态，不弹登录页
    // ════════════════════════════════════════════════════════════════
    class AuthCollector(private val activity: MainActivity) {
        suspend fun collect() {
            activity.viewModel.uiState.collect(AuthEmitter(activity))
        }

        class AuthEmitter(private val activity: MainActivity) : FlowCollector<MainViewModel.UiState> {
            override suspend fun emit(state: MainViewModel.UiState) {
                // LoggingIn, Ready and any other states fall through to the empty branch, so the
                // loading dialog stays open while login is in progress.
                when (state) {
                    MainViewModel.UiState.LoginFailed -> {
                        // 自动登录失败 → 清除保存的凭据
                        // 关闭加载对话框
                        activity.authDialog?.dismiss()
                        // Cleared so a later LoginFailed or LoggedIn does not dismiss a dialog that is
                        // already gone.
                        activity.authDialog = null
                        // If mmkv is null, nothing is removed, yet the info line below is still
                        // logged.
                        AuthStorage.mmkv?.removeValuesForKeys(arrayOf("auth_username", "auth_password"))
                        AppLog.info("AuthStorage: credentials cleared")
                        // 重置 uiState 为 Ready
                        activity.viewModel._uiState.value = MainViewModel.UiState.Ready
                        // 关闭抽屉后打开登录页
                        activity.closeDrawerThen(OpenLoginAction(activity))
                    }
                    MainViewModel.UiState.LoggedIn -> {
                        // 自动登录成功 → 关闭加载对话框，重置状态，不弹登录页
                        activity.authDialog?.dismiss()
                        activity.authDialog = null
                        // Reset to Ready so the success toast is not shown again for the same
                        // result.
                        activity.viewModel._uiState.value = MainViewModel.UiState.Ready
                        Toast.makeText(activity, "自动登录成功", Toast.LENGTH_SHORT).show()
                    }
                    else -> {}
                }
            }
        }
    }

}
