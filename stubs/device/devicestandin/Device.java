// Stand-in for the pump devices, written for this project: what every stand-in device has in common.
package devicestandin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One stand-in device: identity (address, serial, type string, version, workType), its state and
 * the commands it answers. Commands are kept in a table keyed by (class, command); the class-1
 * system commands are put there here, each family puts its own in its constructor, and any other
 * file may add or replace one through {@link #on}. A request nobody registered gets the generic
 * ack {@code 00 00} + echo of the parameters.
 */
public abstract class Device {

    /** TCP port of every device (the app uses this literal). */
    public static final int TCP_PORT = 51168;

    /** Answers one request: gets the parameters, returns the reply body (status byte first). */
    public interface Command {
        byte[] run(byte[] params);
    }

    /**
     * Reads a frame that does not have the 12-byte header (the firmware frames starting 0xE6 and
     * 0xE7). {@code first} is the byte already read; the handler reads the rest and writes its own
     * reply on {@code out} in a single write.
     */
    public interface RawFrame {
        void read(int first, DataInputStream in, OutputStream out) throws IOException;
    }

    public final String name;
    public final InetAddress address;
    public final long serial;
    /** 8 hex characters HHLLLLDD: model high, model low, dtype. */
    public final String type;
    public final int dtype;
    /** Characters 4..5 of the type, as the app reads it. */
    public final int ftype;
    /** Read only by the app for dtype 1, 10 and 14; 1 = change-water. */
    public volatile int workType;
    /** v1.v2.v3, reported in the discovery reply. */
    public volatile int[] version = {1, 0, 0};

    /** Last clock set by 1/2: {yy-2000, month, day, hour, minute, second}; null until set. */
    public volatile int[] clock;

    /** The firmware upload the device takes (1/4 and the 0xE6/0xE7 frames). */
    public final Firmware firmware;

    /** The home Wi-Fi name and password the app's router step hands over. */
    public final RouterSetup router;

    /**
     * The X2S is one unit with two work types: the state and commands of its other type, which answer
     * its requests (all but class 1) while {@link #workType} is not the one this device was made with.
     */
    public volatile Device otherMode;
    private final int ownWorkType;

    private final Map<Integer, Command> commands = new HashMap<>();
    private final Map<Integer, RawFrame> rawFrames = new HashMap<>();
    private final List<String> received = Collections.synchronizedList(new ArrayList<>());

    protected Device(String name, String address, long serial, String type, int workType) {
        try {
            this.address = InetAddress.getByName(address);
        } catch (IOException e) {
            throw new IllegalArgumentException(address, e);
        }
        this.name = name;
        this.serial = serial;
        this.type = type;
        this.dtype = Integer.parseInt(type.substring(6, 8), 16);
        this.ftype = Integer.parseInt(type.substring(4, 6), 16);
        this.workType = workType;
        this.ownWorkType = workType;

        // Class 1, system commands of every family.
        on(1, 1, p -> Body.ok().bytes());
        on(1, 2, p -> {
            clock = new int[]{Body.u8(p, 0), Body.u8(p, 1), Body.u8(p, 2),
                    Body.u8(p, 3), Body.u8(p, 4), Body.u8(p, 5)};
            return Body.ok().bytes();
        });
        on(1, 6, p -> {
            reset();
            return Body.ok().bytes();
        });
        // 1/4 (firmware announce) and the raw firmware frames 0xE6/0xE7; the NP04 family adds
        // 1/7 (slave version list).
        firmware = new Firmware(this);
        router = new RouterSetup(this);
    }

    /** Registers (or replaces) the answer to command {@code cmd} of class {@code cls}. */
    public final void on(int cls, int cmd, Command command) {
        synchronized (commands) {
            commands.put(key(cls, cmd), command);
        }
    }

    /** Registers the reader of frames starting with {@code firstByte} (0xE6, 0xE7, router '{'). */
    public final void onRaw(int firstByte, RawFrame frame) {
        synchronized (rawFrames) {
            rawFrames.put(firstByte & 0xff, frame);
        }
    }

    RawFrame rawFrame(int firstByte) {
        synchronized (rawFrames) {
            return rawFrames.get(firstByte);
        }
    }

    /** Answers one request; state changes of one connection are seen by all others. */
    public synchronized byte[] handle(int cls, int cmd, byte[] params) {
        received.add(cls + "/" + cmd);
        Device mode = cls != 1 && otherMode != null && workType != ownWorkType ? otherMode : this;
        Command c;
        synchronized (mode.commands) {
            c = mode.commands.get(key(cls, cmd));
        }
        mode.workType = workType;
        byte[] reply = c == null ? Body.ack(params) : c.run(params);
        workType = mode.workType;
        return reply;
    }

    /** Factory reset (1/6): clock forgotten, family state back to its defaults. */
    public final synchronized void reset() {
        clock = null;
        resetState();
        if (otherMode != null) otherMode.resetState();
    }

    /** Puts the family's state to its defaults; called by the constructor's reset and by 1/6. */
    protected abstract void resetState();

    /** Requests answered so far, as "class/command" strings in order, e.g. "1/2", "8/1". */
    public List<String> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The 33-byte discovery reply: EF CD AB, serial, type, version, workType, in ASCII hex. */
    public byte[] discoveryReply() {
        String s = String.format("%08X%s%02X%02X%02X%08X", serial, type,
                version[0], version[1], version[2], workType);
        byte[] text = s.getBytes(StandardCharsets.US_ASCII);
        byte[] reply = new byte[3 + text.length];
        reply[0] = (byte) 0xEF;
        reply[1] = (byte) 0xCD;
        reply[2] = (byte) 0xAB;
        System.arraycopy(text, 0, reply, 3, text.length);
        return reply;
    }

    @Override
    public String toString() {
        return String.format("%-16s %-15s serial %08X type %s dtype %d ftype %d workType %d",
                name, address.getHostAddress(), serial, type, dtype, ftype, workType);
    }

    private static int key(int cls, int cmd) {
        return (cls & 0xff) << 8 | (cmd & 0xff);
    }
}
