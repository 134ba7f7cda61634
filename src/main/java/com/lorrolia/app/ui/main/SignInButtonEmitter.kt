/*
 * Toggles the sign-in button from each isSignedIn value, setting its text and click listener when
 * shown.
 */
package com.lorrolia.app.ui.main

import android.view.View
import gov.ofzow.ffslxc.R
import kotlinx.coroutines.flow.FlowCollector
import app.ui.main.HomeActionClickListener

/**
 * 未登录时显示登录按钮，否则隐藏。
 */
internal class SignInButtonEmitter(
    private val fragment: AcceleratorFragment
) : FlowCollector<Boolean> {

    override suspend fun emit(signedIn: Boolean) {
        // Text and a new listener are set on every false emission, replacing any earlier listener.
        if (!signedIn) {
            fragment.binding.signInButton.visibility = View.VISIBLE
            fragment.binding.signInButton.text = fragment.getString(R.string.sign_in_btn)
            fragment.binding.signInButton.setOnClickListener(
                HomeActionClickListener(fragment, 3)
            )
        } else {
            // Hiding changes only visibility; the previous listener stays attached.
            fragment.binding.signInButton.visibility = View.GONE
        }
    }
}
