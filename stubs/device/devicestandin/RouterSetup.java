// Stand-in for the pump devices, written for this project: takes the home Wi-Fi name and password of the app's router step.
package devicestandin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Router setup (ConnectRouterActivity): the app writes one JSON object {"ssid":..,"password":..}
 * as text on the device's TCP port; the device keeps both and answers "OK".
 */
public class RouterSetup {

    /** The last Wi-Fi name and password received; null until then. */
    public volatile String ssid;
    public volatile String password;

    RouterSetup(Device device) {
        device.onRaw('{', (first, in, out) -> {
            String json = readObject(in);
            ssid = value(json, "ssid");
            password = value(json, "password");
            DeviceStandIn.log(device.name + ": router " + json);
            out.write("OK".getBytes(StandardCharsets.US_ASCII));
            out.flush();
        });
    }

    /** The object's text after its opening brace, up to its closing one. */
    private static String readObject(DataInputStream in) throws IOException {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        text.write('{');
        boolean inString = false;
        boolean escaped = false;
        while (true) {
            int b = in.readUnsignedByte();
            text.write(b);
            if (escaped) {
                escaped = false;
            } else if (b == '\\') {
                escaped = inString;
            } else if (b == '"') {
                inString = !inString;
            } else if (b == '}' && !inString) {
                return new String(text.toByteArray(), StandardCharsets.UTF_8);
            }
        }
    }

    /** The string value of a key of the object, unescaped; null when the key is absent. */
    static String value(String json, String key) {
        int at = json.indexOf("\"" + key + "\":");
        if (at < 0) return null;
        int i = json.indexOf('"', at + key.length() + 3) + 1;
        StringBuilder sb = new StringBuilder();
        for (char c = json.charAt(i); c != '"'; c = json.charAt(++i)) {
            if (c != '\\') {
                sb.append(c);
                continue;
            }
            char e = json.charAt(++i);
            switch (e) {
                case 'n': sb.append('\n'); break;
                case 't': sb.append('\t'); break;
                case 'r': sb.append('\r'); break;
                case 'b': sb.append('\b'); break;
                case 'f': sb.append('\f'); break;
                case 'u':
                    sb.append((char) Integer.parseInt(json.substring(i + 1, i + 5), 16));
                    i += 4;
                    break;
                default: sb.append(e);
            }
        }
        return sb.toString();
    }
}
