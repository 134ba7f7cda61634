/*
 * Coroutine body that reloads the home page through the host MessageActivity's repository, stops
 * the fragment's pull-to-refresh spinner, and puts the decoded notices into the fragment's
 * adapter.
 */
package app.ui.refresh

import android.view.View
import com.lorrolia.app.data.model.HomePageData
import com.lorrolia.app.ui.message.MessageActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Reloads the notices from the home page and shows them (or the empty text). */
class RefreshCoroutine(private val fragment: RefreshFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val activity = fragment.requireActivity() as MessageActivity
        val result = activity.repository.fetchHomePage()
        fragment.swipeRefresh.isRefreshing = false
        // A missing reply body, missing page or null notices list each give an empty list, which
        // makes the empty text visible.
        val notices = result.data?.let { activity.repository.parseJson(HomePageData::class.java, it) }?.data?.notices.orEmpty()
        fragment.adapter.items = notices
        fragment.emptyText.visibility = if (notices.isEmpty()) View.VISIBLE else View.GONE
    }
}
