package app.support

import android.view.View
import android.widget.FrameLayout
import androidx.emoji2.text.MetadataRepo
import androidx.emoji2.text.flatbuffer.*
import d7.*
import emoji2.EmojiCompatInitializer
import i1.i_2
import java.util.concurrent.*
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import retrofit2.*
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class SupportTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test fun readsEmojiEntry() {
        val b = FlatBufferBuilder()
        val items = intArrayOf(
            MetadataItem.createMetadataItem(b, 1, false, 0, 0, 0, 0, MetadataItem.createCodepointsVector(b, intArrayOf(0x2764))),
            MetadataItem.createMetadataItem(b, 0x2a, true, 0, 0, 0, 0, MetadataItem.createCodepointsVector(b, intArrayOf(0x1f600, 0x200d))))
        b.finish(MetadataList.createMetadataList(b, 1, MetadataList.createListVector(b, items), 0))
        val repo = androidx.emoji2.text.h_2(b.dataBuffer())
        assertTrue(EmojiMetadata(repo, 1).toString().endsWith(", id:2a, codepoints:1f600 200d "))
        assertEquals(0x2764, EmojiMetadata(repo, 0).codepointAt(0))
    }

    @Test fun emojiLoadWithoutFontProviderFails() {
        val executor = ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, LinkedBlockingQueue())
        var failure: Throwable? = null
        val callback = object : androidx.emoji2.text.d_2.h_2() {
            override fun a(t: Throwable) { failure = t }
            override fun onLoaded(repo: MetadataRepo) {}
        }
        TaskRunnable(EmojiCompatInitializer.b_2(app), callback, executor, 0).run()
        assertEquals("EmojiCompat font provider not available on this device.", failure?.message)
        assertTrue(executor.isShutdown)
    }

    @Test fun endsViewTransitionOnce() {
        var ended: View? = null
        val container = object : FrameLayout(app) { override fun endViewTransition(view: View) { ended = view } }
        val view = View(app)
        var completed = 0
        val task = TaskRunnable(i_2(container), view, i_2.a_2 { completed++ }, 1)
        task.run()
        task.run()
        assertSame(view, ended)
        assertEquals(1, completed)
    }

    interface Api { @GET("a") fun get(): Call<ResponseBody> }

    @Test fun deliversResponseOrCanceled() {
        val api = Retrofit.Builder().baseUrl("http://localhost/").build().create(Api::class.java)
        val results = mutableListOf<Any?>()
        val callback = object : d7.d_2<ResponseBody> {
            override fun a(c: h_2.a_2<ResponseBody>, r: a0_2<ResponseBody>) { results += r }
            override fun b(c: h_2.a_2<ResponseBody>, t: Throwable) { results += t.message }
        }
        val response = a0_2(Response.success("ok".toResponseBody()))
        for (cancel in listOf(false, true)) {
            val call = h_2.a_2(api.get())
            if (cancel) call.b.cancel()
            TaskRunnable(`h_2$a_2$a`(call), callback, response, 2).run()
        }
        assertEquals(listOf(response, "Canceled"), results)
    }
}
