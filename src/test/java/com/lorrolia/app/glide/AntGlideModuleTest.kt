/*
 * Checks the app's Glide setup and its image decryption against a local ApiServer. It covers the
 * model loader registered for GlideUrl, the memory cache size, DecryptInterceptor passing plain
 * text through, and the images on the buy screen's product cards. The server starts when the test
 * instance is built. @After stops it and tears Glide down so each test gets a fresh Glide
 * singleton.
 */
package com.lorrolia.app.glide

import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import app.welritro.DecryptInterceptor
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.model.GlideUrl
import com.lorrolia.app.ui.recharge.BuyFlowActivity
import gov.ofzow.ffslxc.R
import gov.ofzow.ffslxc.waitFor
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AntGlideModuleTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = ApiServer(app).start()

    @After
    fun stop() {
        server.stop()
        Glide.tearDown()
    }

    @Test
    fun glideIsConfiguredByTheAppModule() {
        val glide = Glide.get(app)
        assertTrue(glide.registry.getModelLoaders(GlideUrl(server.url() + "/img/plain.png")).first() is OkHttpUrlLoader)
        // memoryCache is a private field of Glide, so reflection reads it. 20 MiB is 20 × 1024 ×
        // 1024 = 20971520 bytes.
        val memoryCache = Glide::class.java.getDeclaredField("memoryCache").apply { isAccessible = true }.get(glide)
        assertEquals(20L * 1024 * 1024, (memoryCache as LruResourceCache).maxSize)
    }

    @Test
    fun interceptorLeavesABodyThatIsNeitherImageNorCipherUnchanged() {
        val text = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        text.createContext("/") { ex ->
            ex.responseHeaders.add("Content-Type", "text/plain")
            // 12 is the byte length of the body written below.
            ex.sendResponseHeaders(200, 12)
            ex.responseBody.use { it.write("not an image".toByteArray()) }
        }
        text.start()
        val client = OkHttpClient.Builder().addInterceptor(DecryptInterceptor()).build()
        val body = client.newCall(Request.Builder().url("http://127.0.0.1:${text.address.port}/").build()).execute().body!!
        text.stop(0)
        // The content type and the text must both come through unchanged when the body is neither
        // an image nor cipher data.
        assertEquals("text/plain", body.contentType().toString())
        assertEquals("not an image", body.string())
    }

    @Test
    fun productCardsShowThePlainAndTheEncryptedImage() {
        // The URL is stored before the activity is built, so its requests reach this server.
        app.getSharedPreferences("ant_vpn_sp", 0).edit().putString("api_domains", server.url()).commit()
        val activity = Robolectric.buildActivity(BuyFlowActivity::class.java).setup().get()
        val list = activity.window.decorView.findViewById<RecyclerView>(R.id.recyclerView)!!
        fun card(position: Int) = list.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ImageView>(R.id.ivProduct)
        // Robolectric reports -1 for a drawable not created from a resource id. loaded() is
        // therefore true only when a card shows a decoded image.
        fun loaded(position: Int) = card(position)?.drawable?.let { shadowOf(it).createdFromResId == -1 } == true
        waitFor { loaded(0) && loaded(1) }
    }
}
