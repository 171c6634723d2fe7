/*
 * Checks the debug service and module start-up under Robolectric, using the same ServiceLoader
 * lookup that a host uses. The tests check that repeated onInit reads the context once and keeps
 * it in Lifecycle.moduleContext, that the env queries read the debug_sdk_env switches, that
 * startBOE and stopBOE flip the boe switch, and that the float icon choice follows activities that
 * come to the front.
 */
package com.bytedance.ttgame.module.debug

import android.content.Context
import android.content.Intent
import android.view.View
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.framework.module.spi.SubModuleContext
import com.bytedance.ttgame.module.debug.api.IDebugService
import com.bytedance.ttgame.module.debug.impl.ui.UniversalActivity
import com.bytedance.ttgame.module.debug_sdk.Lifecycle
import g.optional.debug_sdk.NetworkMonitor
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.ServiceLoader

@RunWith(RobolectricTestRunner::class)
class DebugServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val service = ServiceLoader.load(IDebugService::class.java).first()

    private fun start() = ServiceLoader.load(ModuleLifecycle::class.java).first().onInit { app }

    @Test
    fun moduleStartInitialisesOnce() {
        // Reset first, so the last assertion shows that onInit turned capture on.
        NetworkMonitor.isEnabled = false
        var calls = 0
        // calls counts how often the context hands out the application; the test expects one read
        // over two onInit calls.
        val context = SubModuleContext { calls++; app }
        val lifecycle = ServiceLoader.load(ModuleLifecycle::class.java).first()
        lifecycle.onInit(context)
        lifecycle.onInit(context)
        assertEquals(1, calls)
        assertSame(context, Lifecycle.moduleContext)
        assertTrue(NetworkMonitor.isEnabled)
    }

    @Test
    fun envStatusReadsTheSwitches() {
        start()
        // Only sandbox and rn are written; phone_num_check and boe stay unset and are expected to
        // read false.
        app.getSharedPreferences("debug_sdk_env", Context.MODE_PRIVATE).edit()
            .putBoolean("sandbox", true).putBoolean("rn", true).commit()
        assertTrue(service.isSandBoxActive())
        assertTrue(service.isRnActive())
        assertFalse(service.isPhoneNumCheckActive())
        assertFalse(service.isBoeActive())
    }

    @Test
    fun boeTurnsOnAndOff() {
        start()
        service.startBOE()
        assertTrue(service.isBoeActive())
        service.stopBOE()
        assertFalse(service.isBoeActive())
        service.startBOE()
        assertTrue(service.isBoeActive())
    }

    @Test
    fun floatIconFollowsTheFrontActivity() {
        start()
        val intent = Intent(app, UniversalActivity::class.java).putExtra("fragment_index", 1)
        fun icon(activity: UniversalActivity) = activity.window.decorView.findViewWithTag<View>("debug_float_icon")
        val first = Robolectric.buildActivity(UniversalActivity::class.java, intent).setup().get()
        // first is in front, so the icon is added to it at once.
        service.showDebugFloatIcon(true)
        assertNotNull(icon(first))
        // second resumes later and gets the icon from its own resume callback.
        val second = Robolectric.buildActivity(UniversalActivity::class.java, intent).setup().get()
        assertNotNull(icon(second))
        // Hiding acts on the front activity, which is now second.
        service.showDebugFloatIcon(false)
        assertNull(icon(second))
    }
}
