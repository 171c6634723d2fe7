// Stand-in for the network library's header (outside code that cannot be had here).
package g.wrapper_net;

public class hv {
    private final String name;
    private final String value;

    public hv(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public String b() {
        return value;
    }
}
