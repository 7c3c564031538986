// Stand-in for the pump devices, written for this project: the five-pump (dtype 13, HomeActivity with 5 channels).
package devicestandin;

import java.time.LocalDate;

/**
 * Five-pump, class 11 (reply 0x5B). Volumes are f32 millilitres. Answers so far 11/1, the query
 * HomeActivity sends first; other class-11 commands get the generic ack until their issue adds
 * them here.
 */
public class FivePump extends Device {

    public static class Channel {
        /** ml per revolution. */
        public float speed;
        public float total;
        public float remaining;
        public float daily;
        public int yy, mm, dd;
    }

    public final Channel[] channels = new Channel[5];

    public FivePump(String name, String address, long serial, String type) {
        super(name, address, serial, type, 0);
        for (int i = 0; i < channels.length; i++) channels[i] = new Channel();

        // {n, ids} -> 00 00 n + n x [id][speed f32][total f32][remaining f32][daily f32][yy][mm][dd]
        on(11, 1, p -> {
            int[] ids = Body.ids(p, channels.length);
            Body b = Body.ok().u8(ids.length);
            for (int id : ids) {
                Channel c = channels[id];
                b.u8(id).f32(c.speed).f32(c.total).f32(c.remaining).f32(c.daily).u8(c.yy).u8(c.mm).u8(c.dd);
            }
            return b.bytes();
        });
        reset();
    }

    @Override
    protected void resetState() {
        LocalDate today = LocalDate.now();
        for (Channel c : channels) {
            c.speed = 0.5f;
            c.total = 500f;
            c.remaining = 400f;
            c.daily = 10f;
            c.yy = today.getYear() - 2000;
            c.mm = today.getMonthValue();
            c.dd = today.getDayOfMonth();
        }
    }
}
