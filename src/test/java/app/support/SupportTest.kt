/*
 * Holds four Robolectric checks of support-library code. The emoji test builds a FlatBuffers
 * metadata list in memory, wraps it in a MetadataRepo and reads the entries back through
 * EmojiMetadata. The other three tests give TaskRunnable a target object, its arguments and an
 * index, then call run() on the test thread. They inspect side effects captured in local
 * variables: a reported failure, an ended view transition, or the list of callback results.
 */
package app.support

import android.view.View
import android.widget.FrameLayout
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import androidx.emoji2.text.flatbuffer.*
import emoji2.EmojiCompatInitializer
import fragment.DefaultSpecialEffectsController
import java.util.concurrent.*
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import retrofit.ExecutorCallbackCall
import retrofit2.*
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class SupportTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun readsEmojiEntry() {
        val b = FlatBufferBuilder()
        // Vector order fixes the indexes read below: the first item becomes entry 0 and the second
        // becomes entry 1.
        val items = intArrayOf(
            MetadataItem.createMetadataItem(b, 1, false, 0, 0, 0, 0, MetadataItem.createCodepointsVector(b, intArrayOf(0x2764))),
            MetadataItem.createMetadataItem(b, 0x2a, true, 0, 0, 0, 0, MetadataItem.createCodepointsVector(b, intArrayOf(0x1f600, 0x200d))))
        // finish must run before dataBuffer() is read, because it writes the root table that
        // MetadataRepo locates.
        b.finish(MetadataList.createMetadataList(b, 1, MetadataList.createListVector(b, items), 0))
        val repo = emoji2.MetadataRepo(b.dataBuffer())
        // toString ends with the id in hex and then each codepoint in hex, each followed by a
        // space, so the trailing space belongs in the expected text.
        assertTrue(EmojiMetadata(repo, 1).toString().endsWith(", id:2a, codepoints:1f600 200d "))
        assertEquals(0x2764, EmojiMetadata(repo, 0).codepointAt(0))
    }

    @Test fun emojiLoadWithoutFontProviderFails() {
        // This one-thread executor is handed to the task, and the last assertion expects the task
        // to shut it down after failing.
        val executor = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        var failure: Throwable? = null
        val callback = object : EmojiCompat.MetadataRepoLoaderCallback() {
            override fun onFailed(t: Throwable?) { failure = t }
            override fun onLoaded(repo: MetadataRepo) {}
        }
        // The assertions right after run() read failure without waiting, so the failure must be
        // reported before run() returns.
        TaskRunnable(EmojiCompatInitializer.BackgroundDefaultLoader(app), callback, executor, 0).run()
        assertEquals("EmojiCompat font provider not available on this device.", failure?.message)
        assertTrue(executor.isShutdown)
    }

    @Test fun endsViewTransitionOnce() {
        var ended: View? = null
        val container = object : FrameLayout(app) { override fun endViewTransition(view: View) { ended = view } }
        val view = View(app)
        var completed = 0
        // completed counts AnimationInfo callbacks; running the task twice and expecting 1 checks
        // that the completion fires only once.
        val task = TaskRunnable(DefaultSpecialEffectsController(container), view, DefaultSpecialEffectsController.AnimationInfo { completed++ }, 1)
        task.run()
        task.run()
        assertSame(view, ended)
        assertEquals(1, completed)
    }

    interface Api { @GET("a") fun get(): Call<ResponseBody> }

    @Test fun deliversResponseOrCanceled() {
        // The base URL only has to be valid for build(); the response is passed to the callback
        // directly further down.
        val api = Retrofit.Builder().baseUrl("http://localhost/").build().create(Api::class.java)
        val results = mutableListOf<Any?>()
        val callback = object : Callback<ResponseBody> {
            override fun onResponse(c: Call<ResponseBody>, r: Response<ResponseBody>) { results += r }
            override fun onFailure(c: Call<ResponseBody>, t: Throwable) { results += t.message }
        }
        val response = Response.success("ok".toResponseBody())
        for (cancel in listOf(false, true)) {
            val call = ExecutorCallbackCall(api.get())
            // Cancelling the delegate before delivery makes the callback take onFailure with the
            // message Canceled instead of onResponse.
            if (cancel) call.delegate.cancel()
            TaskRunnable(ExecutorCallbackCall.DelegateCallback(call), callback, response, 2).run()
        }
        // The order follows the loop: the uncancelled pass adds the response object and the
        // cancelled pass adds the failure message.
        assertEquals(listOf(response, "Canceled"), results)
    }
}
