/*
 * Shows a short toast through the application context, needing no activity.
 */
package com.lorrolia.app.ui.auth

import android.widget.Toast
import com.lorrolia.app.App

object ToastUtils {
    @JvmStatic
    fun toast(message: String) {
        Toast.makeText(App.instance, message, Toast.LENGTH_SHORT).show()
    }
}
