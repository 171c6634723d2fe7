/*
 * Checks the interceptor that the debug service hands out against a fake chain. Each test runs the
 * module's init, sends a request through send and looks up the newest records in NetworkRecorder
 * by the highest request id. The cases cover recording a GET, a form POST and a bodyless response,
 * host rewriting while the gateway switch is on, passing through without recording while capture
 * is off, and rethrowing a chain failure.
 */
package com.bytedance.ttgame.module.debug

import android.content.Context
import com.bytedance.retrofit2.mime.TypedByteArray
import com.bytedance.ttgame.framework.module.spi.ModuleLifecycle
import com.bytedance.ttgame.module.debug.api.IDebugService
import g.optional.debug_sdk.NetworkHeaders
import g.optional.debug_sdk.NetworkMonitor
import g.optional.debug_sdk.NetworkRecorder
import g.optional.debug_sdk.RequestRecord
import g.optional.debug_sdk.ResponseRecord
import g.wrapper_net.hr
import g.wrapper_net.hv
import g.wrapper_net.hw
import g.wrapper_net.hx
import g.wrapper_net.ic
import g.wrapper_net.if_
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.IOException
import java.util.ServiceLoader

@RunWith(RobolectricTestRunner::class)
class DebugSdkInterceptorTest {
    private val app = RuntimeEnvironment.getApplication()
    private val interceptor = ServiceLoader.load(IDebugService::class.java).first().getDebugSdkInterceptor()
    /**
     * The same list serves as request and response headers, so both records expect X-Token on
     * their side.
     */
    private val headers = listOf(hv("X-Token", "t1"))

    private fun start() = ServiceLoader.load(ModuleLifecycle::class.java).first().onInit { app }

    /** Runs the request through the interceptor to a server that answers "ok" from the url it is given. */
    private fun send(request: hw, server: (hw) -> hr = { hr(hx(it.b(), 200, headers, TypedByteArray("ok".toByteArray()))) }) =
        interceptor.a(object : ic.a {
            override fun a() = request
            override fun a(request: hw) = server(request)
        })

    /**
     * Ids only grow, so the highest key is the request just sent; max throws on an empty map, so
     * call it only after a recorded send.
     */
    private fun lastId() = NetworkRecorder.requests.keys.max()

    @Test
    fun recordsGetAndFormPost() {
        start()
        val url = "https://api.example.com/user?id=1"
        val response = hr(hx(url, 201, headers, TypedByteArray("done".toByteArray())))
        // assertSame checks that the caller gets back the chain's own response object, not another
        // one.
        assertSame(response, send(hw("GET", url, headers, null)) { response })
        var id = lastId()
        // RequestRecord and ResponseRecord are data classes, so equals compares id, url, method,
        // body and headers field by field.
        assertEquals(RequestRecord(id, url, "GET", null, NetworkHeaders(listOf("X-Token" to "t1"))), NetworkRecorder.requests[id])
        assertEquals(ResponseRecord(id, url, 201, "done", NetworkHeaders(listOf("X-Token" to "t1"))), NetworkRecorder.responses[id])
        assertEquals("done", NetworkRecorder.responseBodies[id])

        val form = if_().apply { a("name", "a b"); a("level", "3") }
        send(hw("POST", url, headers, form))
        id = lastId()
        // The form body is recorded as its url-encoded text, where the space in "a b" becomes "+"
        // and the fields are joined by "&".
        assertEquals("name=a+b&level=3", NetworkRecorder.requests[id]!!.body)
        assertEquals("POST", NetworkRecorder.requests[id]!!.method)
        assertEquals("ok", NetworkRecorder.responses[id]!!.content)

        val bodyless = hr(hx(url, 204, headers, null))
        assertSame(bodyless, send(hw("GET", url, headers, null)) { bodyless })
        assertNull(NetworkRecorder.responses[lastId()]!!.content)
    }

    @Test
    fun gatewayRewritesSvHosts() {
        start()
        // commit writes at once, so the switch is in place before the send.
        app.getSharedPreferences("debug_sdk_env", Context.MODE_PRIVATE).edit().putBoolean("gateway", true).commit()
        send(hw("GET", "https://game.sv.example/login", headers, null))
        val id = lastId()
        // Expects the host game.sv.example to gain the suffix .gateway.example in both records,
        // since the default server answers with the url it received.
        assertEquals("https://game.sv.example.gateway.example/login", NetworkRecorder.requests[id]!!.url)
        assertEquals("https://game.sv.example.gateway.example/login", NetworkRecorder.responses[id]!!.url)
    }

    @Test
    fun passesThroughWhenOffAndRethrowsChainFailures() {
        // With capture off, the response passes through unchanged and the request map gains no
        // entry.
        NetworkMonitor.isEnabled = false
        val recorded = NetworkRecorder.requests.size
        val response = hr(hx("u", 200, headers, null))
        assertSame(response, send(hw("GET", "u", headers, null)) { response })
        assertEquals(recorded, NetworkRecorder.requests.size)

        // Capture is turned back on, so the rethrow is checked on the recording path.
        start()
        val failure = IOException("offline")
        try {
            send(hw("GET", "https://api.example.com", headers, null)) { throw failure }
            fail()
        } catch (e: IOException) {
            assertSame(failure, e)
        }
    }
}
