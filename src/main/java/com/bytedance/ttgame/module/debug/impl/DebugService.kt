/*
 * Implements the debug service interface as a stateless facade: every method forwards to
 * DebugEnvManager or DebugSdk, except the interceptor getter, which builds a DebugSdkInterceptor.
 */
package com.bytedance.ttgame.module.debug.impl

import com.bytedance.ttgame.module.debug.api.IDebugService
import com.bytedance.ttgame.module.debug.impl.kit.network.DebugSdkInterceptor
import g.optional.debug_sdk.DebugSdk
import g.optional.debug_sdk.DebugEnvManager
import g.wrapper_net.ic
import timber.log.Timber

class DebugService : IDebugService {
    /**
     * Logs the request and returns a fresh interceptor on each call, so no instance is shared
     * between callers.
     */
    override fun getDebugSdkInterceptor(): ic {
        Timber.tag("jdoe").i(" DebugService getDebugSdkInterceptor")
        return DebugSdkInterceptor()
    }

    override fun isBoeActive() : Boolean{
        return DebugEnvManager.isBoeActive()
    }

    override fun isSandBoxActive(): Boolean {
        return DebugEnvManager.isSandBoxActive()
    }

    override fun isRnActive(): Boolean {
        return DebugEnvManager.isRnActive()
    }

    override fun isPhoneNumCheckActive(): Boolean {
        return DebugEnvManager.isPhoneNumCheckActive()
    }

    override fun showDebugFloatIcon(isShow: Boolean) {
        DebugSdk.showFloatIcon(isShow)
    }

    /**
     * Start and stop go through DebugEnvManager.getInstance(), while the checks above call
     * DebugEnvManager directly.
     */
    override fun startBOE() {
        DebugEnvManager.getInstance().startBoe();
    }

    override fun stopBOE() {
        DebugEnvManager.getInstance().stopBoe();
    }

}
