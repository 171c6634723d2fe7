/*
 * Holds network capture state: a flag that gates capture and a recorder that files requests,
 * responses and response bodies under one shared id. A caller takes a fresh id from
 * generateRequestId, then records the request, the response and its body under that id, so the
 * three maps can be joined by key.
 */
package g.optional.debug_sdk

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/** Network capture is on once DebugSdk.init has run. */
object NetworkMonitor {
    @JvmStatic
    var isEnabled = false
}

/** Keeps what the interceptor records, by request id. */
object NetworkRecorder {
    /**
     * Ids start at 1 and rise by one per call, even across threads, and the maps are concurrent,
     * so recording can happen on any thread.
     */
    private val lastId = AtomicInteger()
    val requests = ConcurrentHashMap<Int, RequestRecord>()
    val responses = ConcurrentHashMap<Int, ResponseRecord>()
    val responseBodies = ConcurrentHashMap<Int, String>()

    @JvmStatic
    fun generateRequestId() = lastId.incrementAndGet()

    @JvmStatic
    fun recordRequest(record: RequestRecord) {
        requests[record.id] = record
    }

    @JvmStatic
    fun recordResponse(record: ResponseRecord) {
        responses[record.id] = record
    }

    @JvmStatic
    fun recordResponseBody(id: Int, body: String?) {
        // A null body stores nothing, so a missing key means there was no body.
        if (body != null) responseBodies[id] = body
    }
}

object NetworkInterpreter {
    @JvmStatic
    fun getInstance() = this
}

data class NetworkHeaders(val list: List<Pair<String?, String?>>) {
    class Builder {
        private val list = ArrayList<Pair<String?, String?>>()

        fun add(name: String?, value: String?) = apply { list.add(name to value) }

        fun build() = NetworkHeaders(list.toList())
    }
}

data class RequestRecord(val id: Int, val url: String, val method: String?, val body: String?,
                         val headers: NetworkHeaders)

data class ResponseRecord(val id: Int, val url: String, val status: Int, val content: String?,
                          val headers: NetworkHeaders)
