// Stand-in for the pump devices, written for this project: serves one TCP connection from the app.
package devicestandin;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;

/**
 * Reads the app's stream at frame boundaries and answers each request once, in order, with a
 * single write. At a boundary: the pulse byte 0xEA is skipped and never answered; a byte with a
 * {@link Device.RawFrame} reader registered (0xE6/0xE7 firmware frames, '{' of the router text)
 * goes to it; anything else starts a 12-byte header followed by H[3] body bytes.
 */
class Connection implements Runnable {

    static final int PULSE = 0xEA;

    private final Device device;
    private final Socket socket;

    Connection(Device device, Socket socket) {
        this.device = device;
        this.socket = socket;
    }

    @Override
    public void run() {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            while (true) {
                int first = in.read();
                if (first < 0) break;
                if (first == PULSE) continue;
                Device.RawFrame raw = device.rawFrame(first);
                // '{' is also the sequence byte 123 of a frame, whose next byte is the property
                // flag (0 or 2), never the '"' of the router text's first key.
                if (raw != null && (first >= 0x80 || nextIs(in, '"'))) {
                    raw.read(first, in, out);
                    continue;
                }
                if (first >= 0x80) {
                    // A frame's sequence byte is 0..127: without a reader for this frame, drop
                    // what has arrived with it.
                    DeviceStandIn.log(device.name + ": no reader for a frame starting "
                            + Integer.toHexString(first));
                    in.skip(in.available());
                    continue;
                }
                byte[] header = new byte[12];
                header[0] = (byte) first;
                in.readFully(header, 1, 11);
                byte[] params = new byte[header[3] & 0xff];
                in.readFully(params);
                out.write(reply(header, params));
                out.flush();
            }
        } catch (EOFException e) {
            // the app closed the connection in the middle of a frame
        } catch (IOException e) {
            // closed by the app or by DeviceStandIn.stop()
        }
    }

    /** Whether the next byte is b, leaving it unread. */
    private static boolean nextIs(DataInputStream in, int b) throws IOException {
        in.mark(1);
        int next = in.read();
        in.reset();
        return next == b;
    }

    /** Header echoed with H[9] + 0x50 and H[3] = body length, then the body. */
    byte[] reply(byte[] header, byte[] params) {
        int cls = header[9] & 0xff;
        int cmd = header[11] & 0xff;
        byte[] body = device.handle(cls, cmd, params);
        // Never an empty or 1-byte body: the app reads B[0] and B[1] unguarded.
        if (body == null) body = new byte[0];
        if (body.length < 2) body = Arrays.copyOf(body, 2);
        DeviceStandIn.log(device.name + ": " + cls + "/" + cmd + " " + hex(params) + "-> " + hex(body));
        byte[] frame = new byte[12 + body.length];
        System.arraycopy(header, 0, frame, 0, 12);
        frame[3] = (byte) body.length;
        frame[9] = (byte) (cls + 0x50);
        System.arraycopy(body, 0, frame, 12, body.length);
        return frame;
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X ", x));
        return sb.toString();
    }
}
