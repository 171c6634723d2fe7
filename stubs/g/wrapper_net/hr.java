// Stand-in for the network library's response wrapper (outside code that cannot be had here).
package g.wrapper_net;

public class hr {
    private final hx raw;

    public hr(hx raw) {
        this.raw = raw;
    }

    public hx b() {
        return raw;
    }
}
