/*
 * On init, stores the given context in a static field that each call overwrites, then starts the
 * debug SDK once with the application object.
 */
package com.bytedance.ttgame.module.debug_sdk

import android.app.Application
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.SubModuleContext
import g.optional.debug_sdk.DebugSdk
import timber.log.Timber

class Lifecycle : ModuleLifecycle {


    companion object {
        @JvmField
        var moduleContext: SubModuleContext? = null
    }

    /**
     * Set after the first DebugSdk.init, so later onInit calls on this instance skip it.
     */
    @Volatile
    private var isInit: Boolean = false

    override fun onInit(subModuleContext: SubModuleContext) {
        moduleContext = subModuleContext
        Timber.tag("jdoe").i(" DebugService init")
        // Initialise the debug SDK only once
        if (!isInit) {
            DebugSdk.init(subModuleContext.appContext.applicationContext as Application)
            isInit = true
        }
    }
}
