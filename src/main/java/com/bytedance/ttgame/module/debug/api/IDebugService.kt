/*
 * Declares what the game asks of the debug module: a network interceptor, env switch reads, the
 * float icon, and turning BOE on and off.
 */
package com.bytedance.ttgame.module.debug.api

import g.wrapper_net.ic

/** The debug service that the game calls. */
interface IDebugService {
    fun getDebugSdkInterceptor(): ic
    fun isBoeActive(): Boolean
    fun isSandBoxActive(): Boolean
    fun isRnActive(): Boolean
    fun isPhoneNumCheckActive(): Boolean
    fun showDebugFloatIcon(isShow: Boolean)
    fun startBOE()
    fun stopBOE()
}
