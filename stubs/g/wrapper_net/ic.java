// Stand-in for the network library's interceptor (outside code that cannot be had here).
package g.wrapper_net;

public interface ic {
    hr a(a chain) throws Exception;

    /** The chain: a() is the request, a(request) hands it to the next interceptor. */
    interface a {
        hw a();

        hr a(hw request) throws Exception;
    }
}
