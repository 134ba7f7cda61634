/*
 * Configures Glide for the app: applyOptions sets the sizes of the in-memory and on-disk image
 * caches, and registerComponents sends every GlideUrl load through one OkHttp client. Glide calls
 * both methods while it builds its singleton, so these settings apply to all image requests made
 * through it.
 */
package com.lorrolia.app.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import app.welritro.DecryptInterceptor
import com.bumptech.glide.load.model.GlideUrl
import okhttp3.OkHttpClient
import java.io.InputStream
import com.bumptech.glide.module.AppGlideModule
import java.util.concurrent.TimeUnit

@GlideModule
class AntGlideModule : AppGlideModule() {

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 20 MB memory cache
        builder.setMemoryCache(LruResourceCache(20 * 1024 * 1024L))
        // 200 MB disk cache named "ads"
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, "ads", 200 * 1024 * 1024L))
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // One client is built per registration, and each network fetch passes through
        // DecryptInterceptor. A fetch fails after 15 seconds without a connection or without data.
        val client = OkHttpClient.Builder()
            .addInterceptor(DecryptInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        // replace, rather than append, removes Glide's default URL loader, so
        // GlideUrl-to-InputStream loads use only this client.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(client))
    }
}
