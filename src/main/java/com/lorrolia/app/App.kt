/*
 * Application class that gives Hilt's ApplicationComponentManager a factory for the hand-written
 * AppComponent, built from this application's context when the component is first requested.
 * onCreate publishes the instance, starts MMKV, and injects the app, all before the superclass
 * call.
 */
package com.lorrolia.app

import android.app.Application
import app.di.AppComponent
import com.tencent.mmkv.MMKV
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder

/** Hilt's application host: owns the one AppComponent of the hand-written graph. */
class App : Application(), GeneratedComponentManagerHolder {
    private val componentManager = ApplicationComponentManager { AppComponent(ApplicationContextModule(this)) }

    override fun componentManager(): ApplicationComponentManager = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override fun onCreate() {
        instance = this
        // MMKV must be initialized before use, so it starts ahead of injection and anything built
        // during it.
        MMKV.initialize(this)
        (generatedComponent() as AppComponent).injectApp()
        super.onCreate()
    }

    companion object {
        /** The application, for code without a context. */
        lateinit var instance: App
    }
}
