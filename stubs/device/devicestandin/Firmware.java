// Stand-in for the pump devices, written for this project: takes a firmware upload (1/4 announce, raw frames 0xE6/0xE7).
package devicestandin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.CRC32;

/**
 * A device's firmware receiver. The announce 1/4 {size u32, crc32 u32 [, master 1/0, slaveNo]} is
 * answered {@code FA FA} and starts a transfer (the same announce again during a transfer keeps it).
 * Each raw frame {@code E6|E7, frameNo u32, data} (512 bytes, the last one size - frameNo*512) is
 * acknowledged in one write {@code EF E6|E7 status next u32}, next = frameNo + 1; a frame already
 * received is acknowledged again, a frame past the next one asks for the next one. After the E7
 * frame the size and CRC32 are checked: status 0 OK, 0x0D size, 0x0C CRC.
 */
public class Firmware {

    public static final int FRAME = 512;
    public static final int CRC_ERROR = 0x0C;
    public static final int SIZE_ERROR = 0x0D;

    /** Announced size and CRC32; target 999 = master, else the slave number. */
    public volatile long size;
    public volatile long crc;
    public volatile int target = -1;
    /** -1 while a transfer runs (or none was announced), else the status of the last transfer. */
    public volatile int status = -1;
    /** How many more frames the device acknowledges; at 0 it takes frames but stops answering. */
    public volatile int answers = Integer.MAX_VALUE;

    private final ByteArrayOutputStream data = new ByteArrayOutputStream();
    private final List<String> frames = Collections.synchronizedList(new ArrayList<>());
    private int next;

    Firmware(Device device) {
        device.on(1, 4, this::announce);
        device.onRaw(0xE6, this::frame);
        device.onRaw(0xE7, this::frame);
    }

    private synchronized byte[] announce(byte[] p) {
        long newSize = Body.u32(p, 0);
        long newCrc = Body.u32(p, 4);
        int newTarget = p.length >= 10 && Body.u8(p, 8) == 0 ? Body.u8(p, 9) : 999;
        if (status != -1 || next == 0 || newSize != size || newCrc != crc || newTarget != target) {
            size = newSize;
            crc = newCrc;
            target = newTarget;
            status = -1;
            next = 0;
            data.reset();
            frames.clear();
        }
        return new Body().u8(0xFA).u8(0xFA).bytes();
    }

    private void frame(int first, DataInputStream in, OutputStream out) throws IOException {
        byte[] number = new byte[4];
        in.readFully(number);
        int frameNo = (int) Body.u32(number, 0);
        long left = size - (long) frameNo * FRAME;
        int length = first == 0xE6 ? FRAME : left >= 0 && left <= FRAME ? (int) left : in.available();
        byte[] chunk = new byte[length];
        in.readFully(chunk);
        byte[] ack;
        synchronized (this) {
            int ackNo = frameNo + 1;
            if (frameNo == next && status == -1) {
                frames.add(String.format("%02X %d", first, frameNo));
                data.write(chunk, 0, chunk.length);
                next++;
                if (first == 0xE7) status = check();
            } else if (frameNo > next) {
                frames.add(String.format("%02X %d skipped", first, frameNo));
                ackNo = next;
            } else {
                frames.add(String.format("%02X %d again", first, frameNo));
            }
            int code = first == 0xE7 && status > 0 ? status : 0;
            ack = new Body().u8(0xEF).u8(first).u8(code).u32(ackNo).bytes();
        }
        DeviceStandIn.log("firmware frame " + Integer.toHexString(first) + " " + frameNo + " -> " + Connection.hex(ack));
        if (answers <= 0) return;
        answers--;
        out.write(ack);
        out.flush();
    }

    private int check() {
        if (data.size() != size) return SIZE_ERROR;
        CRC32 c = new CRC32();
        c.update(data.toByteArray());
        return c.getValue() == crc ? 0 : CRC_ERROR;
    }

    /** The bytes received so far, in frame order. */
    public synchronized byte[] received() {
        return data.toByteArray();
    }

    /** The frames taken, e.g. "E6 0", "E6 1", "E7 2", "E6 1 again". */
    public List<String> frames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }
}
