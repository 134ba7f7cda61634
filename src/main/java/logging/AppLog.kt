/*
 * Writes every message under one tag at four levels. Each alias name forwards to d, info, w or e,
 * so level and tag are decided in those few functions.
 */
package logging

import android.util.Log

/** The app's logger: a facade over android.util.Log under one tag. */
object AppLog {
    private const val TAG = "AntVpn"

    @JvmField
    val logger = this

    fun d(message: String) { Log.d(TAG, message) }
    fun d(t: Throwable, message: String) { Log.d(TAG, message, t) }
    fun debug(message: String) = d(message)
    fun log(message: String) = d(message)
    fun info(message: String) { Log.i(TAG, message) }
    fun logInfo(message: String) = info(message)
    fun warn(message: String) { Log.w(TAG, message) }
    fun w(t: Throwable, message: String) { Log.w(TAG, message, t) }
    fun logWarning(t: Throwable, message: String) = w(t, message)
    fun error(message: String) { Log.e(TAG, message) }
    fun e(t: Throwable, message: String) { Log.e(TAG, message, t) }
    fun error(t: Throwable, message: String) = e(t, message)
    fun logError(t: Throwable, message: String) = e(t, message)
    fun exception(t: Throwable, message: String) = e(t, message)
}
