/*
 * Records each call passing through the chain for the debug network monitor, and passes calls
 * straight through when the monitor is off. For each recorded call it takes a new id, copies the
 * request headers and any URL-encoded form body, rewrites gateway hosts, and records the request
 * before handing it on. It then records the response under the same id, so the request and
 * response can be paired. Any throwable, checked or not, is rethrown unchanged through
 * sneakyThrow.
 */
package com.bytedance.ttgame.module.debug.impl.kit.network;

import androidx.annotation.Keep;

import com.bytedance.retrofit2.mime.TypedByteArray;

import g.optional.debug_sdk.DebugEnv;
import g.optional.debug_sdk.NetworkHeaders;
import g.optional.debug_sdk.NetworkInterpreter;
import g.optional.debug_sdk.NetworkMonitor;
import g.optional.debug_sdk.NetworkRecorder;
import g.optional.debug_sdk.RequestRecord;
import g.optional.debug_sdk.ResponseRecord;
import g.wrapper_net.hr;
import g.wrapper_net.hv;
import g.wrapper_net.hw;
import g.wrapper_net.hx;
import g.wrapper_net.ic;
import g.wrapper_net.if_;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.List;

@Keep
public class DebugSdkInterceptor implements ic {
    private final NetworkInterpreter mNetworkInterpreter;
    public static final String TAG = "DebugSdkInterceptor";

    public DebugSdkInterceptor() {
        this.mNetworkInterpreter = NetworkInterpreter.getInstance();
    }

    @Override
    public hr a(ic.a chain) {
        try {
            // When monitoring is off, no id is generated and nothing is recorded.
            if (!NetworkMonitor.isEnabled()) {
                return chain.a(chain.a());
            }

            // 1. 记录request
            int requestId = NetworkRecorder.generateRequestId();

            // chain是拦截器的真正的调用类,通过它来做拦截操作
            hw request = chain.a();
            List<hv> requestHeaders = request.c();

            NetworkHeaders.Builder headerBuilder = new NetworkHeaders.Builder();
            for (int i = 0; i < requestHeaders.size(); i++) {
                headerBuilder.add(requestHeaders.get(i).a(), requestHeaders.get(i).b());
            }

            String reqBodyStr = null;
            // The MIME type must equal this exact string, so a JSON body, or the form type without
            // the charset suffix, leaves reqBodyStr null.
            if (request.d() != null
                    && request.d().mimeType().equals("application/x-www-form-urlencoded; charset=UTF-8")) {

                // 记录body
                Field declaredFieldBody = if_.class.getDeclaredField("content");
                declaredFieldBody.setAccessible(true);
                ByteArrayOutputStream contentOutPut =
                        (ByteArrayOutputStream) declaredFieldBody.get(request.d());
                // The bytes are decoded with the platform default charset.
                reqBodyStr = new String(contentOutPut.toByteArray());
            }

            String url = request.b().toString();
            // 加入对网关域名的支持
            if (DebugEnv.isGatewayEnabled() && url.contains(".sv.example")) {
                int index = url.indexOf(".sv.example") + 11;
                String url1 = url.substring(0, index);
                String url2 = url.substring(index, url.length());
                url = url1 + ".gateway.example" + url2;
            }

            NetworkRecorder.recordRequest(new RequestRecord(requestId, url,
                request.a(), reqBodyStr, headerBuilder.build()));

            // 2. 记录response
            // 交给下一个拦截器来处理请求
            hr response = chain.a(request);

            hx rawResponse = response.b();

            // Only a TypedByteArray body is decoded, with the platform default charset; no body or
            // another kind of body is recorded as null.
            String responseContent = rawResponse.e() instanceof TypedByteArray
                    ? new String(((TypedByteArray) rawResponse.e()).getBytes()) : null;
            List<hv> responseHeaders = rawResponse.d();

            NetworkHeaders.Builder responseHeaderBuilder = new NetworkHeaders.Builder();
            for (int i = 0; i < responseHeaders.size(); i++) {
                responseHeaderBuilder.add(responseHeaders.get(i).a(), responseHeaders.get(i).b());
            }

            String responseUrl = rawResponse.a().toString();
            // 加入对网关域名的支持
            if (DebugEnv.isGatewayEnabled() && responseUrl.contains(".sv.example")) {
                int index = responseUrl.indexOf(".sv.example") + 11;
                String url1 = responseUrl.substring(0, index);
                String url2 = responseUrl.substring(index, responseUrl.length());
                responseUrl = url1 + ".gateway.example" + url2;
            }

            NetworkRecorder.recordResponse(new ResponseRecord(requestId, responseUrl,
                rawResponse.b(), responseContent, responseHeaderBuilder.build()));
            // The decoded content is stored twice: inside the response record and separately under
            // the request id.
            NetworkRecorder.recordResponseBody(requestId, responseContent);


            // The response is returned as received; recording only reads from it.
            return response;
        } catch (Throwable throwable) {
            // sneakyThrow always throws, so this throw is never reached at run time and exists
            // only to satisfy the compiler.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions from the chain and reflection without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, and the erased cast performs no
        // check, so a checked exception leaves the method as it is.
        throw (T) thrown;
    }
}
