// Stand-in for the network library's request (outside code that cannot be had here).
package g.wrapper_net;

import java.util.List;

public class hw {
    private final String method;
    private final String url;
    private final List<hv> headers;
    private final if_ body;

    public hw(String method, String url, List<hv> headers, if_ body) {
        this.method = method;
        this.url = url;
        this.headers = headers;
        this.body = body;
    }

    public String a() {
        return method;
    }

    public String b() {
        return url;
    }

    public List<hv> c() {
        return headers;
    }

    public if_ d() {
        return body;
    }
}
