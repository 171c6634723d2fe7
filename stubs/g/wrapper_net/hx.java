// Stand-in for the network library's raw response (outside code that cannot be had here).
package g.wrapper_net;

import java.util.List;

public class hx {
    private final String url;
    private final int status;
    private final List<hv> headers;
    private final Object body;

    public hx(String url, int status, List<hv> headers, Object body) {
        this.url = url;
        this.status = status;
        this.headers = headers;
        this.body = body;
    }

    public String a() {
        return url;
    }

    public int b() {
        return status;
    }

    public List<hv> d() {
        return headers;
    }

    public Object e() {
        return body;
    }
}
