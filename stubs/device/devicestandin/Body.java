// Stand-in for the pump devices, written for this project: builds reply bodies (big-endian, as the app reads them).
package devicestandin;

import java.io.ByteArrayOutputStream;

/**
 * Reply body builder. Every body starts with the status byte and the secondary code, so
 * {@code Body.ok()} already holds {@code 00 00}. u16/u32 are unsigned big-endian, f32 is an
 * IEEE-754 float big-endian (the app reads it with DataInputStream.readFloat).
 */
public class Body {

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    /** {@code 00 00}: status OK, no secondary error. */
    public static Body ok() {
        return new Body().u8(0).u8(0);
    }

    /** Generic ack for a setting: {@code 00 00} followed by the request parameters. */
    public static byte[] ack(byte[] params) {
        return ok().raw(params).bytes();
    }

    public Body u8(int v) {
        out.write(v & 0xff);
        return this;
    }

    public Body u16(int v) {
        return u8(v >> 8).u8(v);
    }

    public Body u32(long v) {
        return u8((int) (v >> 24)).u8((int) (v >> 16)).u8((int) (v >> 8)).u8((int) v);
    }

    public Body f32(float v) {
        return u32(Float.floatToIntBits(v) & 0xffffffffL);
    }

    public Body raw(byte[] b) {
        if (b != null) out.write(b, 0, b.length);
        return this;
    }

    public byte[] bytes() {
        return out.toByteArray();
    }

    /** Unsigned byte i of a request's parameters, 0 when missing. */
    public static int u8(byte[] p, int i) {
        return i < p.length ? p[i] & 0xff : 0;
    }

    /** Unsigned big-endian u32 starting at parameter i. */
    public static long u32(byte[] p, int i) {
        long v = 0;
        for (int k = 0; k < 4; k++) v = (v << 8) | u8(p, i + k);
        return v;
    }

    /** Big-endian f32 starting at parameter i. */
    public static float f32(byte[] p, int i) {
        return Float.intBitsToFloat((int) u32(p, i));
    }

    /**
     * The channel ids of a query {@code {n, id0..id(n-1)}}; ids outside 0..count-1 are dropped.
     * Without parameters every channel is meant.
     */
    public static int[] ids(byte[] p, int count) {
        if (p.length == 0) {
            int[] all = new int[count];
            for (int i = 0; i < count; i++) all[i] = i;
            return all;
        }
        int n = Math.min(u8(p, 0), p.length - 1);
        return java.util.stream.IntStream.range(1, n + 1).map(i -> u8(p, i))
                .filter(id -> id < count).toArray();
    }
}
