/*
 * Walks a host through the debug module under Robolectric and prints what it sees instead of
 * asserting. It first runs every ModuleLifecycle found by ServiceLoader so the SDK gets its
 * application. It then takes the first IDebugService, toggles BOE and reads the env switches.
 * Finally it opens UniversalActivity with fragment index 1 and only then turns on the float icon,
 * so the icon lands on a resumed activity.
 */
package com.bytedance.ttgame.module.debug

import android.content.Intent
import android.view.View
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.SubModuleContext
import com.bytedance.ttgame.module.debug.api.IDebugService
import com.bytedance.ttgame.module.debug.impl.ui.UniversalActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.ServiceLoader

/** The host's part, run under Robolectric: load the module, start it and call the service. */
@RunWith(RobolectricTestRunner::class)
class DebugExample {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        ServiceLoader.load(ModuleLifecycle::class.java).forEach { it.onInit(SubModuleContext { app }) }
        val service = ServiceLoader.load(IDebugService::class.java).first()
        println("interceptor: ${service.getDebugSdkInterceptor()}")
        service.startBOE()
        println("boe=${service.isBoeActive()} sandbox=${service.isSandBoxActive()} rn=${service.isRnActive()} " +
                "phoneNumCheck=${service.isPhoneNumCheckActive()}")
        service.stopBOE()
        println("boe after stopBOE=${service.isBoeActive()}")
        // Index 1 is one the activity knows, so the activity stays open and shows a fragment.
        val intent = Intent(app, UniversalActivity::class.java).putExtra("fragment_index", 1)
        val activity = Robolectric.buildActivity(UniversalActivity::class.java, intent).setup().get()
        // The icon is looked up by the same tag DebugSdk gives it; null would mean it was not
        // added.
        service.showDebugFloatIcon(true)
        println("UniversalActivity shows ${activity.supportFragmentManager.fragments}, " +
                "float icon: ${activity.window.decorView.findViewWithTag<View>("debug_float_icon")}")
    }
}
