/*
 * Checks ContentCommitConnection and DispatchingListener. Content that an input method commits is
 * expected to reach a view's receive-content listener as a ContentInfoCompat carrying its URIs and
 * the original info; when the view has no listener, the commit goes to the wrapped connection
 * instead. The create method of DispatchingListener must return the OkHttp EventListener it was
 * given.
 */
package wrappers

import android.content.ClipDescription
import android.net.Uri
import android.os.Bundle
import android.view.*
import android.view.inputmethod.*
import androidx.core.view.*
import okhttp3.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*

@RunWith(RobolectricTestRunner::class)
class WrappersTest {
    @Test fun imeContentGoesToTheView() {
        val view = View(RuntimeEnvironment.getApplication())
        val got = mutableListOf<ContentInfoCompat>()
        // Returning null from the listener marks all of the content as consumed.
        ViewCompat.setOnReceiveContentListener(view, arrayOf("image/*")) { _, p -> got += p; null }
        var fallback = 0
        // The wrapper has a null target; commitContent is overridden to count calls, so the test
        // can tell when the wrapped connection was used instead of the view.
        val ic = object : InputConnectionWrapper(null, false) {
            override fun commitContent(info: InputContentInfo, flags: Int, opts: Bundle?) = true.also { fallback++ }
        }
        val info = InputContentInfo(Uri.parse("content://a/1"), ClipDescription("i", arrayOf("image/png")), Uri.parse("https://example.invalid/1"))
        assertTrue(ContentCommitConnection(ic, DispatchingListener(0, view)).commitContent(info, 1, null))
        val p = got.single()
        assertEquals(info.contentUri, p.clip.getItemAt(0).uri)
        assertEquals(ContentInfoCompat.SOURCE_INPUT_METHOD, p.source)
        assertEquals(info.linkUri, p.linkUri)
        // The extras must carry the same InputContentInfo under the androidx key.
        assertSame(info, p.extras!!.getParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", InputContentInfo::class.java))
        // A new view from the same context has no receive-content listener, so this commit is
        // expected to reach the fallback.
        assertTrue(ContentCommitConnection(ic, DispatchingListener(0, View(view.context))).commitContent(info, 0, null))
        // Only the second commit reached the fallback, so the count is 1.
        assertEquals(1, fallback)
    }

    @Test fun createGivesTargetListener() {
        val listener = object : EventListener() {}
        val call = OkHttpClient().newCall(Request.Builder().url("http://localhost/").build())
        // create must return the listener it was given, whatever the call.
        assertSame(listener, DispatchingListener(0, listener).create(call))
    }
}
