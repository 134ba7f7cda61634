package com.lorrolia.app.glide

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import h3.e_2
import h3.f_2
import app.welritro.DecryptInterceptor
import okhttp3.OkHttpClient
import t3.a_2
import java.util.concurrent.TimeUnit

/**
 * Both hooks configure Glide for every image request in the app, because this class is the module
 * Glide picks up through the annotation.
 */
@GlideModule
class AntGlideModule : a_2() {

    override fun b(context: Context, builder: GlideBuilder) {
        // 20 MB memory cache
        builder.f = f_2(20 * 1024 * 1024L)
        // 200 MB disk cache named "ads"
        builder.i = e_2(context, "ads", 200 * 1024 * 1024L)
    }

    override fun a(context: Context, glide: Glide, registry: Registry) {
        // Application interceptor, so DecryptInterceptor runs on each Glide fetch before the
        // response body reaches the decoder.
        val client = OkHttpClient.Builder()
            .addInterceptor(DecryptInterceptor())
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build()
        // The client goes into the factory so image loads use this interceptor and the 15-second
        // timeouts.
        registry.j(OkHttpUrlLoader.Factory(client))
    }
}
