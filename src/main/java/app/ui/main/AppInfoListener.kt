/*
 * Works as a plain function value that takes an AppDetail, so it can be passed wherever a click
 * lambda is expected.
 */
package app.ui.main

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.lorrolia.app.data.model.AppDetail
import com.lorrolia.app.ui.main.AcceleratorFragment

/** 推荐应用被点击：用浏览器打开它的下载链接。 */
class AppInfoListener(private val fragment: AcceleratorFragment) : (AppDetail) -> Unit {
    override fun invoke(app: AppDetail) {
        val url = app.url
        // A null or empty URL returns without starting anything.
        if (url.isNullOrEmpty()) return
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            // 没有可打开链接的应用
        }
    }
}
