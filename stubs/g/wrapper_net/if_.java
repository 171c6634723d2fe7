// Stand-in for the network library's form-encoded body (outside code that cannot be had here).
package g.wrapper_net;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class if_ {
    private final ByteArrayOutputStream content = new ByteArrayOutputStream();

    /** Adds one url-encoded field. */
    public void a(String name, String value) {
        String field = URLEncoder.encode(name, StandardCharsets.UTF_8) + "="
                + URLEncoder.encode(value, StandardCharsets.UTF_8);
        content.writeBytes(((content.size() > 0 ? "&" : "") + field).getBytes(StandardCharsets.UTF_8));
    }

    public String mimeType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }
}
